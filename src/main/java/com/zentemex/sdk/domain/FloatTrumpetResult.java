package com.zentemex.sdk.domain;

import java.util.List;

/**
 * Wraps two strings, a and b, and a list c of CBean entries. Each entry is a per-user record with
 * ids, nickname, role name and level, zone name, int timestamps and a Show flag. Apart from Show,
 * every field is a private value with a plain getter and setter.
 */
public class FloatTrumpetResult {

	// 字段名与 JSON 键名一致
	private String a;
	private String b;
	/**
	 * Here c is a list, whereas in CouponListResult c is a single object, so code that handles
	 * both must not assume the same shape.
	 */
	private List<CBean> c;

	public String getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public List<CBean> getC() {
		return c;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setB(String b) {
		this.b = b;
	}

	public void setC(List<CBean> c) {
		this.c = c;
	}

	public static class CBean {

		/**
		 * addtime and lasttime are ints, so any value above 2147483647 cannot be stored without
		 * overflow.
		 */
		private int addtime;
		private int gid;
		private int id;
		private int lasttime;
		private String nickname;
		private int pick;
		private String rolelevel;
		private String rolename;
		private int status;
		private int uid;
		private String username;
		private String xh;
		private String zonename;
		/**
		 * Defaults to false and changes only through setShow; it is read with IsShow.
		 */
		private boolean Show;
		public boolean IsShow() {
			return Show;
		}

		public int getAddtime() {
			return addtime;
		}

		public int getGid() {
			return gid;
		}

		public int getId() {
			return id;
		}

		public int getLasttime() {
			return lasttime;
		}

		public String getNickname() {
			return nickname;
		}

		public int getPick() {
			return pick;
		}

		public String getRolelevel() {
			return rolelevel;
		}

		public String getRolename() {
			return rolename;
		}

		public int getStatus() {
			return status;
		}

		public int getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getXh() {
			return xh;
		}

		public String getZonename() {
			return zonename;
		}

		public void setAddtime(int addtime) {
			this.addtime = addtime;
		}

		public void setGid(int gid) {
			this.gid = gid;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLasttime(int lasttime) {
			this.lasttime = lasttime;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setPick(int pick) {
			this.pick = pick;
		}

		public void setRolelevel(String rolelevel) {
			this.rolelevel = rolelevel;
		}

		public void setRolename(String rolename) {
			this.rolename = rolename;
		}

		public void setShow(boolean show) {
			Show = show;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		public void setZonename(String zonename) {
			this.zonename = zonename;
		}
	}
}
