/*
 * Plain holder for a package's version string, read and written through its accessors.
 */
package com.belberio.xml;

/** 包信息 */
public class PackInfo {
	
	// 版本
	private String version;
	
	/** 返回版本信息 */
	public final String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
