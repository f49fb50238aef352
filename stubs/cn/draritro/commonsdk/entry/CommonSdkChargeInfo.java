/*
 * Stand-in for the channel SDK's charge info (billing is not rebuilt here): it only holds what the
 * app sets.
 */
package cn.draritro.commonsdk.entry;

public class CommonSdkChargeInfo {
	private String serverId, roleId, roleName, productName, serverName, callBackInfo, productId,
			callbackURL, lastMoney, roleLevel, sociaty, vipLevel;
	private int rate;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
