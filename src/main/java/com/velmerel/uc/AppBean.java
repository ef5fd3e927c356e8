/*
 * Plain holder for an app's package, name, description and int logo value.
 */
package com.velmerel.uc;

public class AppBean {

	public String appPackageName;
	public String appDescr;
	public String appName;
	public int appLogoName;
}
