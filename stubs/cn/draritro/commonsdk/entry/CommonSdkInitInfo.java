/*
 * Stand-in for the channel SDK's init info (sign-in and billing are not rebuilt here).
 */
package cn.draritro.commonsdk.entry;

public class CommonSdkInitInfo {
	private boolean landScape;
	private int location;
	private int rate;
	private String productName;
	private boolean debug;

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
