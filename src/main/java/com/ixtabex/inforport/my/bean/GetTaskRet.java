/*
 * Holds one task entry as strings, the time and reward included, with getters only; toString lists
 * all three fields for logging.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 我的任务：完成时间（秒）、任务名称、奖励
 */
public class GetTaskRet {

	private String taskTime;
	private String taskName;
	private String reward;

	public String getTaskTime() {
		return taskTime;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getReward() {
		return reward;
	}

	@Override
	public String toString() {
		return "GetTaskRet [taskTime=" + taskTime + ", taskName=" + taskName
				+ ", reward=" + reward + "]";
	}

}
