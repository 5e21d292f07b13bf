/*
 * Backend replacement (the app's real backend can't be had): jobs and resumes on /api/rencai.php.
 * Tables: jobCategories {catId, catName}; companies {companyId, user (owner), companyName, ...};
 * jobs {jobId, companyId, catId, districtId, district, salaryId, salary, daysAgo, ...};
 * resumes {resumeId, user, catId, districtId, salaryId, daysAgo, telno, eduexp, works, ...};
 * vipTypes {typeId, typeName, price}; invitations {id, user (job seeker), companyId, invDate, invMemo};
 * favorites {id, user, kind "job"|"resume", matterId}; applications {id, user, jobId, time}.
 * Publish dates are kept as "daysAgo" so the publish-time filter keeps working whatever the day.
 * buyVip is billing (not rebuilt): it answers unpaid unless Store.markPaid("vip:" + userId).
 */
package com.ixtabex.inforport.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * Answers the job and resume methods from in-memory Store tables and changes the stored rows
 * directly. Detail calls raise browseNum or browerNum, collect adds or removes favorites rows, and
 * applyJob appends applications. buyVip sets the user's vip flag only after Store.isPaid reports
 * the user's VIP key as paid. Lists go through filter and then job or pick, which build new
 * objects, so the stored rows are not reshaped. Publish dates are worked out from daysAgo against
 * the current clock on every call, so pubDate and the formatted day strings move with the system
 * time.
 */
public final class RecruitApi {
	static final String RENCAI = "/api/rencai.php";
	private static final long DAY = 24L * 3600 * 1000;

	private RecruitApi() {
	}

	public static void register(Backend b) {
		b.on(RENCAI, "getCategory", c -> Api.ok(Api.page(c.store().table("jobCategories"), c)));
		b.on(RENCAI, "getJobslist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject j : filter(c, c.store().table("jobs"), "jobName")) {
				rows.add(job(c, j));
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(RENCAI, "getJobsDetail", c -> {
			JsonObject j = c.store().find("jobs", "jobId", c.str("jobId"));
			if (j == null) {
				return Api.fail("职位不存在");
			}
			j.addProperty("browseNum", String.valueOf(Api.num(Store.get(j, "browseNum"), 0) + 1));
			return Api.ok(job(c, j));
		});
		b.on(RENCAI, "getCompanyDetail", c -> {
			// objectData is the company id itself
			JsonObject co = c.store().find("companies", "companyId", c.token());
			return co == null ? Api.fail("公司不存在") : Api.ok(co);
		});
		b.on(RENCAI, "collectJob", c -> collect(c, "job", "jobs", "jobId", c.str("jobId")));
		b.on(RENCAI, "collectResume", c -> collect(c, "resume", "resumes", "resumeId", c.str("resumeId")));
		b.on(RENCAI, "applyJob", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			// Every id in the comma-separated list must exist before any is recorded, so one
			// unknown id makes the whole call fail with nothing added.
			List<String> ids = Arrays.asList(String.valueOf(c.str("jobId")).split(","));
			for (String id : ids) {
				if (c.store().find("jobs", "jobId", id) == null) {
					return Api.fail("职位不存在");
				}
			}
			int added = 0;
			for (String id : ids) {
				if (find(c, "applications", u, "jobId", id) == null) {
					JsonObject a = new JsonObject();
					a.addProperty("id", c.store().nextId("applications"));
					a.addProperty("user", Store.get(u, "id"));
					a.addProperty("jobId", id);
					a.addProperty("time", String.valueOf(System.currentTimeMillis()));
					c.store().table("applications").add(a);
					added++;
				}
			}
			return added == 0 ? Api.fail("您已申请过所选职位") : Api.ok("申请成功", null);
		});
		b.on(RENCAI, "getResumelist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : filter(c, c.store().table("resumes"), "resumeName")) {
				JsonObject o = pick(r, "resumeId", "resumeName", "resumeIntent", "district", "education", "salary");
				o.addProperty("pubDate", day(r, "MM-dd"));
				o.addProperty("favorite", favorite(c, "resume", Store.get(r, "resumeId")) != null ? 1 : 0);
				rows.add(o);
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(RENCAI, "getResumeDetail", c -> {
			JsonObject r = c.store().find("resumes", "resumeId", c.str("resumeId"));
			if (r == null) {
				return Api.fail("简历不存在");
			}
			r.addProperty("browerNum", String.valueOf(Api.num(Store.get(r, "browerNum"), 0) + 1));
			JsonObject o = pick(r, "resName", "sex", "age", "marraid", "register", "education", "workexp",
					"address", "browerNum", "grade", "intention", "skill", "eduexp", "works");
			o.addProperty("pubDate", day(r, "yyyy-MM-dd"));
			JsonObject u = c.user();
			if (u != null && "1".equals(Store.get(u, "vip"))) {
				o.addProperty("telno", Store.get(r, "telno"));
			}
			return Api.ok(o);
		});
		b.on(RENCAI, "getVipType", c -> Api.ok(Api.page(c.store().table("vipTypes"), c)));
		b.on(RENCAI, "buyVip", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			if (c.store().find("vipTypes", "price", c.str("money")) == null) {
				return Api.fail("VIP类型不存在");
			}
			if (!c.store().isPaid("vip:" + Store.get(u, "id"))) {
				return Api.fail("未支付");
			}
			u.addProperty("vip", "1");
			return Api.ok("购买成功", null);
		});
		b.on(RENCAI, "getInvitationlist", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			if ("0".equals(Store.get(u, "type"))) {
				for (JsonObject i : c.store().findAll("invitations", "user", Store.get(u, "id"))) {
					JsonObject o = pick(i, "companyId", "invDate", "invMemo");
					o.addProperty("companyName",
							Store.get(c.store().find("companies", "companyId", Store.get(i, "companyId")), "companyName"));
					rows.add(o);
				}
			} else {
				// an employer sees the applications to its companies' jobs
				for (JsonObject a : c.store().table("applications")) {
					JsonObject j = c.store().find("jobs", "jobId", Store.get(a, "jobId"));
					JsonObject co = c.store().find("companies", "companyId", Store.get(j, "companyId"));
					if (Store.get(u, "id").equals(Store.get(co, "user"))) {
						JsonObject o = new JsonObject();
						o.addProperty("resumeName", Store.get(c.store().find("users", "id", Store.get(a, "user")), "reaName"));
						o.addProperty("invDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(Store.get(a, "time")))));
						o.addProperty("invMemo", "申请职位：" + Store.get(j, "jobName"));
						rows.add(o);
					}
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(RENCAI, "getCollectionJobs", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : favorites(c, u, "job")) {
				JsonObject j = job(c, c.store().find("jobs", "jobId", Store.get(f, "matterId")));
				JsonObject o = pick(j, "jobId", "companyId", "jobName", "companyName", "district", "salary");
				o.addProperty("pubDate", String.valueOf(Long.parseLong(Store.get(j, "pubDate")) * 1000));
				o.addProperty("favorite", true);
				rows.add(o);
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(RENCAI, "getCollectResumeList", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : favorites(c, u, "resume")) {
				JsonObject r = c.store().find("resumes", "resumeId", Store.get(f, "matterId"));
				JsonObject o = pick(r, "resumeId", "resumeName", "district");
				o.addProperty("intention", Store.get(r, "resumeIntent"));
				o.addProperty("experience", Store.get(r, "workexp"));
				o.addProperty("addtime", day(r, "yyyy-MM-dd"));
				o.addProperty("favorite", true);
				rows.add(o);
			}
			return Api.ok(Api.page(rows, c));
		});
	}

	/** Rows by key (in nameField), district, type (category), pubTime (days) and salary; newest first. */
	private static List<JsonObject> filter(Call c, List<JsonObject> all, String nameField) {
		String key = c.str("key");
		String district = c.str("district");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : all) {
			if ((key == null || Store.get(r, nameField).contains(key))
					&& (district == null || district.equals("552") || district.equals(Store.get(r, "districtId")))
					&& matches(c.str("type"), Store.get(r, "catId"))
					&& matches(c.str("salary"), Store.get(r, "salaryId"))
					&& (empty(c.str("pubTime")) || Api.num(Store.get(r, "daysAgo"), 0) <= Api.num(c.str("pubTime"), 0))) {
				rows.add(r);
			}
		}
		rows.sort((x, y) -> Api.num(Store.get(x, "daysAgo"), 0) - Api.num(Store.get(y, "daysAgo"), 0));
		return rows;
	}

	private static boolean matches(String wanted, String value) {
		return empty(wanted) || wanted.equals(value);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** A job as the app reads it: company name, pubDate/endDate in seconds, favorite 0/1 for the caller. */
	private static JsonObject job(Call c, JsonObject j) {
		JsonObject o = j.deepCopy();
		long pub = (System.currentTimeMillis() - Api.num(Store.get(j, "daysAgo"), 0) * DAY) / 1000;
		o.addProperty("pubDate", String.valueOf(pub));
		o.addProperty("endDate", String.valueOf(pub + 30 * DAY / 1000));
		o.addProperty("companyName",
				Store.get(c.store().find("companies", "companyId", Store.get(j, "companyId")), "companyName"));
		o.addProperty("favorite", favorite(c, "job", Store.get(j, "jobId")) != null ? 1 : 0);
		return o;
	}

	private static String day(JsonObject r, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - Api.num(Store.get(r, "daysAgo"), 0) * DAY));
	}

	private static JsonObject pick(JsonObject r, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (r.has(f)) {
				o.add(f, r.get(f));
			}
		}
		return o;
	}

	private static JsonObject collect(Call c, String kind, String table, String idField, String id) {
		JsonObject u = c.user();
		if (u == null) {
			return Api.notLoggedIn();
		}
		if (c.store().find(table, idField, id) == null) {
			return Api.fail("job".equals(kind) ? "职位不存在" : "简历不存在");
		}
		JsonObject f = favorite(c, kind, id);
		if ("1".equals(c.str("action"))) {
			if (f != null) {
				return Api.fail("您已收藏过");
			}
			f = new JsonObject();
			f.addProperty("id", c.store().nextId("favorites"));
			f.addProperty("user", Store.get(u, "id"));
			f.addProperty("kind", kind);
			f.addProperty("matterId", id);
			c.store().table("favorites").add(f);
			return Api.ok("收藏成功", null);
		}
		if (f == null) {
			return Api.fail("您未收藏过");
		}
		c.store().table("favorites").remove(f);
		return Api.ok("已取消收藏", null);
	}

	/** The caller's favourite of one job/resume, or null (none when not logged in). */
	private static JsonObject favorite(Call c, String kind, String id) {
		JsonObject u = c.user();
		for (JsonObject f : u == null ? new ArrayList<JsonObject>() : favorites(c, u, kind)) {
			if (id.equals(Store.get(f, "matterId"))) {
				return f;
			}
		}
		return null;
	}

	private static List<JsonObject> favorites(Call c, JsonObject u, String kind) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : c.store().findAll("favorites", "user", Store.get(u, "id"))) {
			if (kind.equals(Store.get(f, "kind"))) {
				rows.add(f);
			}
		}
		return rows;
	}

	private static JsonObject find(Call c, String table, JsonObject u, String field, String value) {
		for (JsonObject r : c.store().findAll(table, "user", Store.get(u, "id"))) {
			if (value.equals(Store.get(r, field))) {
				return r;
			}
		}
		return null;
	}
}
