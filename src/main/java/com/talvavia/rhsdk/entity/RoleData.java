/*
 * Describes a game role for upload: the scene it is uploaded for, its zone, identity, level,
 * profession, gender, party, power, VIP, balance and age, plus a free-form map of extra string
 * pairs. Setters return this, so the fields can be set in one chain, and most setters normalize
 * their input. Negative numbers become 0, null or blank text becomes the placeholder "无" after
 * trimming, and a null gender becomes NONE. The extra-data map belongs to the instance and is
 * reached only through add, remove, clear, get, its live entry set and toString.
 */
package com.talvavia.rhsdk.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RoleData {
    public enum UploadSceneType {
        CREATE,
        ENTER,
        UPDATE,
        EXIT
    }

    /**
     * Each gender carries a byte code from getValue, 0, 1 or 2. NONE (2) is both the default and
     * the replacement for null.
     */
    public enum Gender {
        MALE((byte) 0),
        FEMALE((byte) 1),
        NONE((byte) 2);

        private byte value = 2;

        Gender(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    private UploadSceneType uploadSceneType = UploadSceneType.ENTER;
    private int zoneId = 0;
    private String zoneName = "无";
    private long roleId = 0;
    private String roleName = "无";
    private short roleLevel = 0;
    private int professionId = 0;
    private String professionName = "无";
    private Gender gender = Gender.NONE;
    private int partyId = 0;
    private String partyName = "无";
    private int power = 0;
    private short vip = 0;
    private int balanceId = 0;
    private String balanceName = "无";
    private int balance = 0;
    private byte age = 0;
    /**
     * Created for each instance and never reassigned, so an entry set taken from extraDataEntrySet
     * stays tied to this object's data.
     */
    private Map<String, String> extraDataMap = new HashMap<>();

    private String trimContent(String value) {
        return trimContent(value, "无");
    }

    /**
     * Trims before checking for emptiness, so "  Hero  " becomes "Hero" and "   " falls back to
     * defaultValue. The one-argument form always falls back to "无".
     */
    private String trimContent(String value, String defaultValue) {
        return (value != null && !value.trim().isEmpty() ? value.trim() : defaultValue);
    }

    /**
     * Null keys and values are accepted because HashMap allows them, and a repeated key replaces
     * the earlier value.
     */
    public RoleData addExtraData(String key, String value) {
        extraDataMap.put(key, value);
        return this;
    }

    public RoleData clearExtraData() {
        extraDataMap.clear();
        return this;
    }

    /**
     * Returns the live entry set: removing from it or calling setValue changes the map. Adding
     * extra data while iterating over it can throw ConcurrentModificationException.
     */
    public Set<Map.Entry<String, String>> extraDataEntrySet() {
        return this.extraDataMap.entrySet();
    }

    public byte getAge() {
        return age;
    }

    public int getBalance() {
        return balance;
    }

    public int getBalanceId() {
        return balanceId;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public String getExtraData(String key) {
        return extraDataMap.get(key);
    }

    public Gender getGender() {
        return gender;
    }

    public int getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getPower() {
        return power;
    }

    public int getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public long getRoleId() {
        return roleId;
    }

    public short getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public UploadSceneType getUploadSceneType() {
        return uploadSceneType;
    }

    public short getVip() {
        return vip;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public RoleData removeExtraData(String key) {
        extraDataMap.remove(key);
        return this;
    }

    public RoleData setAge(byte value) {
        // Negative input clamps to 0, so (byte) -5 becomes 0 while 120 is kept. The byte parameter
        // already limits input to at most 127.
        this.age = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setBalance(int value) {
        this.balance = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setBalanceId(int value) {
        this.balanceId = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setBalanceName(String value) {
        this.balanceName = trimContent(value);
        return this;
    }

    public RoleData setGender(Gender gender) {
        this.gender = (gender == null ? Gender.NONE : gender);
        return this;
    }

    public RoleData setPartyId(int value) {
        this.partyId = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setPartyName(String value) {
        this.partyName = trimContent(value);
        return this;
    }

    public RoleData setPower(int value) {
        this.power = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setProfessionId(int value) {
        this.professionId = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setProfessionName(String value) {
        this.professionName = trimContent(value);
        return this;
    }

    public RoleData setRoleId(long value) {
        this.roleId = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setRoleLevel(short value) {
        // 0 is a constant that fits in a short, so the conditional is typed short and needs no
        // cast.
        this.roleLevel = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setRoleName(String value) {
        this.roleName = trimContent(value);
        return this;
    }

    public RoleData setUploadSceneType(UploadSceneType uploadSceneType) {
        // Unlike setGender, this setter has no null check, so a null scene is stored and printed
        // as null.
        this.uploadSceneType = uploadSceneType;
        return this;
    }

    public RoleData setVip(short value) {
        this.vip = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setZoneId(int value) {
        this.zoneId = (value < 0 ? 0 : value);
        return this;
    }

    public RoleData setZoneName(String value) {
        this.zoneName = trimContent(value);
        return this;
    }

    @Override
    public String toString() {
        // The extra data prints through HashMap's toString, whose entry order is not defined.
        return "RoleData{" +
                "uploadSceneType=" + uploadSceneType +
                ", zoneId=" + zoneId +
                ", zoneName='" + zoneName + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", professionId=" + professionId +
                ", professionName='" + professionName + '\'' +
                ", gender=" + gender +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", power=" + power +
                ", vip=" + vip +
                ", balanceId=" + balanceId +
                ", balanceName='" + balanceName + '\'' +
                ", balance=" + balance +
                ", age=" + age +
                ", extraDataMap=" + extraDataMap +
                '}';
    }
}
