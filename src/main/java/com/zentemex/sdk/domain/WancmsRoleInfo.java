/*
 * Plain data holder for one game role reported by the game, with free-form extra data as JSON.
 */
package com.zentemex.sdk.domain;

import org.json.JSONObject;

/**
 * setRoleDate 上报的游戏角色
 */
public class WancmsRoleInfo {
    public String roleid;
    public String rolename;
    public String gbid;//等级或帮派
    public String serverid;
    public String servername;
    public JSONObject extra;
}
