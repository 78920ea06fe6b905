package h;

import java.util.Map;

/**
 * HTTP响应
 */
public class Tempest {

	public byte[] data;
	public Map<String, String> cj;

}
