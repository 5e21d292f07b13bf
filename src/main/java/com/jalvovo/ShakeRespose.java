/*
 * A read-only result of four string fields; nothing in the class sets them, and toString prints
 * all four in declaration order.
 */
package com.jalvovo;

/**
 * 摇一摇抽奖结果：type 奖品类型（"3" 或无奖品时不显示分享），tit 奖品名称，pic 奖品图片，url 奖品详情页
 */
public class ShakeRespose {
	private String type;
	private String tit;
	private String pic;
	private String url;

	public String getType() {
		return type;
	}

	public String getTit() {
		return tit;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "ShakeRespose [type=" + type + ", tit=" + tit + ", pic=" + pic + ", url=" + url + "]";
	}
}
