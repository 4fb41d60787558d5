/*
 * Version-check response from the publish/app path of the VERSION domain. Its nested Data carries
 * an app update code, separate general and punch flags, a version string and release notes.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.VERSION
		, get = CheckVersion.class
		, path = "publish/app"
)
public class CheckVersion extends SimpleAPIClient.SourceResponse<CheckVersion>
{
	/**
	 * The app code is compared with these three values, so any other code makes isNoUpdate,
	 * isUpdate and isForceUpdate all return false.
	 */
	private static final int NO_UPDATE = 0;
	private static final int UPDATE = 1;
	private static final int FORCE_UPDATE = 2;


	private Data data;

	/**
	 * Every getter reads data directly, so the response must contain it.
	 */
	public boolean isNoUpdate()
	{
		return data.app == NO_UPDATE;
	}

	public boolean needUpdatePunch()
	{
		return data.punch;
	}

	public boolean needUpdateGeneral()
	{
		return data.general;
	}

	public boolean isUpdate()
	{
		return data.app == UPDATE;
	}

	public boolean isForceUpdate()
	{
		return data.app == FORCE_UPDATE;
	}

	public String getVersion()
	{
		return data.version;
	}

	public String getReleaseNote()
	{
		return data.releaseNote;
	}

	public class  Data
	{
		private int app;
		private boolean general;
		private boolean punch;
		private String version;
		private String releaseNote;

		private Data() {}
		
		@Override
		public String toString()
		{
			return "Data{" +
			       "app=" + app +
			       ", punch=" + punch +
			       ", general=" + general +
			       ", version='" + version + '\'' +
			       ", releaseNote='" + releaseNote + '\'' +
			       '}';
		}
	}
}
