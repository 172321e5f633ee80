package com.belberio.xml;

import java.io.InputStream;

/** 包信息解析器 */
public interface PackInfoParser {
	
	/**
	 * 解析输入流 得到包信息Info对象
	 * @return 包信息Info对象
	 */
	PackInfo parse(InputStream in) throws Exception;
	
	/**
	 * 序列化包信息Info对象
	 * @param info 包信息Info对象
	 * @return xml格式
	 */
	String serialize(PackInfo info) throws Exception;
}
