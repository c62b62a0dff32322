/*
 * Describes the device in public, mutable fields. The fields are filled either with fixed defaults
 * by the no-argument constructor or from arguments by the full constructor.
 */
package com.zentemex.sdk.domain;

/**
 * 设备信息
 */
public class DeviceMsg {
	public String imeil;		// 手机机身码
	public String deviceinfo;	// 设备型号
	public String devicename;	//  设备名称
	public String ProvidersName;	// 运营商
	public int userip;	//用户ip
	public String	userua;	//设备user_agent
	public String	dpi;//设备分辨率
	public int	device; //1为PC，2为移动端
	public String	net_type; //网络类型 wifi 4g 

	/**
	 * Starts string fields as empty rather than null, userip as 0, device as 2 and userua as a
	 * fixed non-empty value, so readers need no null checks.
	 */
	public DeviceMsg() {
		imeil = "";
		deviceinfo = "";
		devicename = "";
		ProvidersName = "";
		userip = 0;
		userua = "aa";
		dpi = "";
		device =2;
		net_type = "";
	}

	/**
	 * Assigns the matching fields directly from the arguments, so a null passes through, unlike
	 * the empty-string defaults of the no-argument constructor.
	 */
	public DeviceMsg(String imeil, String deviceinfo, String devicename,
					 String providersName, int userip,
			String userua, String dpi, int device, String useragent,
			String cookieid, String net_type) {
		this.imeil = imeil;
		this.deviceinfo = deviceinfo;
		this.devicename = devicename;
		this.ProvidersName = providersName;
		this.userip = userip;
		this.userua = userua;
		this.dpi = dpi;
		this.device = device;
		this.net_type = net_type;
	}
	
}
