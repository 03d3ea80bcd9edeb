/*
 * Holds a player's role, server, guild, task and honor data, plus a free-form string map. dataType
 * tells which game event the record reports, using the TYPE_ constants 1 to 8. The constructor
 * sets default text for several string fields, and the getters and setters read and write fields
 * directly without checks. The task and honor fields are public, so code can change them without
 * going through the setters. toString prints every field in one line.
 */
package com.sdk.ks.kssdk.base.proxy;

import java.util.HashMap;

/**
 * 用户额外的数据
 */
public class NafUserExtraData {
    //选择服务器
    public static final int TYPE_SELECT_SERVER = 1;
    //创建角色
    public static final int TYPE_CREATE_ROLE = 2;
    //进入游戏
    public static final int TYPE_ENTER_GAME = 3;
    //等级提升
    public static final int TYPE_LEVEL_UP = 4;
    //退出游戏
    public static final int TYPE_EXIT_GAME = 5;
    //完成任务
    public static final int TYPE_TASK = 6;
    //获得荣誉
    public static final int TYPE_HONOR = 7;
    //vip等级提升
    public static final int TYPE_VIP_UP = 8;
    //数据类型
    private int dataType;
    //服务器的id
    private int serverId;
    //服务器Name
    private String serverName;
    //角色的id
    private String roleId;
    //角色的name
    private String roleName;
    //角色等级
    private int roleLevel;
    //职业的id
    private int professionId;
    //职业
    private String profession;
    //角色性别
    private String roleGender;
    //当前角色战力
    private int power;
    //角色Vip等级
    private int vip;
    //充值总数
    private int payTotal;
    //交易币数量
    private int remainCoinNum;
    //账户余额
    private String banlance;
    //所在帮派的id
    private int partyId;
    //所在帮派名称
    private String partyName;
    //角色在帮派中的id
    private int partyRoleId;
    //角色在帮派中的名称
    private String partyRoleName;
    //角色的好友关系
    private String friendShip;
    //角色创建时间
    private int roleCreateTime;
    //角色升级时间
    private int roleLevelUpTime;
    //任务的id
    public int task_id;
    //任务名称
    public String task_name;
    //任务的状态
    public int task_status = 1;
    //获得荣誉的id
    public int honor_id;
    //获得荣誉的名称
    public String honor_name;
    //备用的额外参数,Map类型,用于自定义的额外参数
    private HashMap<String, String> spare;


    /**
     * Only profession, roleGender, banlance, partyName, partyRoleName and friendShip get defaults
     * here. The other strings and spare stay null, and the int fields start at 0 except
     * task_status, which starts at 1.
     */
    public NafUserExtraData() {
        super();
        //职业
        profession = "无";
        //性别
        roleGender = "男";
        //账户余额
        banlance = "0";
        //帮派名称
        partyName = "无";
        //角色在帮派中的名称
        partyRoleName = "无";
        //角色的好友关系
        friendShip = "无";
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made by the caller show up
     * here. It is null until setSpare is called.
     */
    public HashMap<String, String> getSpare() {
        return spare;
    }

    /**
     * Keeps the reference that is passed in, so later changes to that map are seen through
     * getSpare. null is accepted.
     */
    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Any int is accepted, and nothing checks that it matches one of the TYPE_ constants.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    /**
     * vip is an int here, and no range is enforced.
     */
    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    /**
     * The balance is stored as text and starts as "0" rather than as a number.
     */
    public String getBanlance() {
        return banlance;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getFriendShip() {
        return friendShip;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Stored as an int as given. No conversion or check is applied.
     */
    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    /**
     * task_id is also public, so this getter is not the only way to read or change it.
     */
    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    /**
     * Returns 1 unless it has been set, because of the field's initial value.
     */
    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    /**
     * Like the task fields, the honor fields are public and can be set directly.
     */
    public int getHonor_id() {
        return honor_id;
    }

    public void setHonor_id(int honor_id) {
        this.honor_id = honor_id;
    }

    public String getHonor_name() {
        return honor_name;
    }

    public void setHonor_name(String honor_name) {
        this.honor_name = honor_name;
    }

    @Override
    public String toString() {
        // The label reads UserExtraData. String fields appear in single quotes, and null values
        // print as null. spare prints using HashMap's own format, such as {key=value}, or null if
        // unset.
        return "UserExtraData{" +
                "dataType=" + dataType +
                ", serverId=" + serverId +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", professionId=" + professionId +
                ", profession='" + profession + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", power=" + power +
                ", vip=" + vip +
                ", payTotal=" + payTotal +
                ", remainCoinNum=" + remainCoinNum +
                ", banlance='" + banlance + '\'' +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId=" + partyRoleId +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", friendShip='" + friendShip + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", task_id=" + task_id +
                ", task_name='" + task_name + '\'' +
                ", task_status=" + task_status +
                ", honor_id=" + honor_id +
                ", honor_name='" + honor_name + '\'' +
                ", spare=" + spare +
                '}';
    }
}
