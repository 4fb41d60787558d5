package com.syvaro.skytube.data.model

import com.syvaro.skytube.model.JobInfo

/**
 *  工作租界清單
 */
class JobList internal constructor(val jobList: List<JobInfo>)
