package h;

import java.util.Map;

public class thing {

	/**
	 * 缓存条目
	 */
	public static class This {
		public byte[] data;
		/** ETag */
		public String bM;
		/** 服务器时间 */
		public long bN;
		/** TTL */
		public long bO;
		/** soft TTL */
		public long bP;
		public Map<String, String> bQ;
	}

}
