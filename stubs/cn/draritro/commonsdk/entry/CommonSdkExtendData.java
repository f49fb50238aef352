/*
 * Stand-in for the channel SDK's role data (sign-in is not rebuilt here).
 */
package cn.draritro.commonsdk.entry;

public class CommonSdkExtendData {
	private String roleId, roleName, roleLevel, servceId, servceName, vipLevel, userMoney;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServceId(String servceId) {
		this.servceId = servceId;
	}

	public void setServceName(String servceName) {
		this.servceName = servceName;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	@Override
	public String toString() {
		return roleId + "," + roleName + "," + roleLevel + "," + servceId + "," + servceName
				+ ",vip " + vipLevel + ",money " + userMoney;
	}
}
