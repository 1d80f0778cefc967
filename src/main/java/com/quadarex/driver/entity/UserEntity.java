/*
 * Keeps the logged-in user's profile as one shared instance, loaded from UserDB on demand and
 * persisted to UserDB and to a "userInfo" JSON preference. saveUserInfo replaces the instance,
 * updateUserInfo merges a refreshed profile into it, updateToken and updateUserBusiness change
 * single fields, and clearUserInfo wipes both stores. The current identity (types, curType,
 * curTypeName) falls back to the preference JSON when it is missing. Its name is found by matching
 * curType against each entry of types.
 */
package com.quadarex.driver.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ta.utdid2.android.utils.StringUtils;
import com.quadarex.driver.data.db.UserDB;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 用户登录信息
 *
 */
public class UserEntity implements Serializable {

    /**
     * 用户信息状态
     */
    public static final int STATUS_INIT_USER    = 1;

    public static final int STATUS_NORMAL       = 2;

    public static final int STATUS_DISABLE      = 3;

    public static final String ROLE_TYPE_DRIVER = "0"; //司机

    public static final String ROLE_TYPE_LINK_MAN = "2"; //联络人

    public static final String ROLE_TYPE_SCHEDULE_MAN = "3"; //调度员


    public static final String ROLE_TYPE_CHECK_TICKER_MAN = "1"; //检票员

    /**
     * Filled from the JSON key "id"; getInstance treats -1 as no valid user and reloads from
     * UserDB.
     */
    @SerializedName("id")
    private long userId;
    private String mobile;
    private String avatar;
    private String name;
    private String token;
    private int status;


    private int auditStatus;
    private String disabledReason;
    private int providerId;// 加盟商
    private String providerName;// 加盟商名

    /**
     * updateUserInfo and updateUserBusiness overwrite this with the number held in curType, so
     * after either call the two agree (curType "17" gives 17).
     */
    @SerializedName("businessType")
    private int businessType;

    /**
     * Code of the current identity, matched against each entry's getType() in types to find
     * curTypeName.
     */
    private String curType; // 当前身份ID

    private String curTypeName; // 当前身份名称

    private List<LoginEntity.LoginType> types;
    private String providerLogo;

    private boolean showSchedulingMenu = true;

    private boolean hasCloudProviderDispatch;



    private String technologyContent;

    private boolean showMergeSnapshootOrder;

    public boolean isShowMergeSnapshootOrder() {
        return showMergeSnapshootOrder;
    }

    public void setShowMergeSnapshootOrder(boolean showMergeSnapshootOrder) {
        this.showMergeSnapshootOrder = showMergeSnapshootOrder;
    }

    public boolean isHasCloudProviderDispatch() {
        return hasCloudProviderDispatch;
    }

    public void setHasCloudProviderDispatch(boolean hasCloudProviderDispatch) {
        this.hasCloudProviderDispatch = hasCloudProviderDispatch;
    }

    public boolean isShowSchedulingMenu() {
        return showSchedulingMenu;
    }

    public String getCurTypeName() {
        return curTypeName;
    }

    public void setShowSchedulingMenu(boolean showSchedulingMenu) {
        this.showSchedulingMenu = showSchedulingMenu;
    }

    public void setCurTypeName(String curTypeName) {
        this.curTypeName = curTypeName;
    }

    /**
     * When this object's curType is null or empty, the types, curType and curTypeName saved in the
     * "userInfo" preference are copied into the shared sUserEntity, not into this object. The
     * value returned is this object's curType, so it reflects the restore only when this object is
     * the shared instance. The parsed copy's curType is read directly, which avoids running this
     * restore on it again.
     */
    public String getCurType() {
        if (curType == null || curType.isEmpty()) {
            String result = PrefManager.getPrefString("userInfo", "");
            if (StringUtil.isNotEmpty(result)) {
                UserEntity userInfo = JsonAnalysis.analysisJson(result, UserEntity.class);
                sUserEntity.setTypes(userInfo.getTypes());
                sUserEntity.setCurType(userInfo.curType);
                sUserEntity.setCurTypeName(userInfo.getCurTypeName());
            }
        }
        return curType;
    }

    public void setCurType(String curType) {
        this.curType = curType;
    }

    public List<LoginEntity.LoginType> getTypes() {
        return types;
    }

    public void setTypes(List<LoginEntity.LoginType> types) {
        this.types = types;
    }

    private List<RoleListEntity> roleList;

    public String getProviderLogo() {
        return providerLogo;
    }

    public void setProviderLogo(String providerLogo) {
        this.providerLogo = providerLogo;
    }

    public String getTechnologyContent() {
        return technologyContent;
    }

    public void setTechnologyContent(String technologyContent) {
        this.technologyContent = technologyContent;
    }

    public int getIsQrcodeCollection() {
        return isQrcodeCollection;
    }

    public void setIsQrcodeCollection(int isQrcodeCollection) {
        this.isQrcodeCollection = isQrcodeCollection;
    }

    private int isQrcodeCollection;

    public List<RoleListEntity> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleListEntity> roleList) {
        this.roleList = roleList;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public void setDisabledReason(String disabledReason) {
        this.disabledReason = disabledReason;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    private static UserEntity    sUserEntity;

    private int isQrcodeAcceptOrder;

    public int getIsQrcodeAcceptOrder() {
        return isQrcodeAcceptOrder;
    }

    public void setIsQrcodeAcceptOrder(int isQrcodeAcceptOrder) {
        this.isQrcodeAcceptOrder = isQrcodeAcceptOrder;
    }

    /**
     * updateUserInfo and updateUserBusiness keep businessType equal to the number in curType, so
     * curType strings share this numbering.
     */
    public static final int BUSINESS_TYPE_TAXI = 3;

    public static final int BUSINESS_TYPE_INTER = 2;

    public static final int BUSINESS_LOCAL = 1;

    public static final int BUSINESS_TYPE_INTER_BUS = 4;

    public static final int BUSINESS_TYPE_BUS = 5;


    public static final int BUSINESS_TYPE_NET = 10;

    public static final int BUSINESS_TYPE_NET_TAXI = 17;

    public static final int BUSINESS_TYPE_NET_INTER = 18;




    /**
     * Returns the cached instance, reloading it from UserDB when none is cached yet or when its
     * userId is -1; whatever UserDB returns is cached as is.
     */
    public static synchronized UserEntity getInstance() {
        if (sUserEntity == null || sUserEntity.getUserId() == -1) {
            sUserEntity = UserDB.getUserInfo();
        }
        return sUserEntity;
    }

    /**
     * Clears the preference JSON, then the database copy, then drops the cached instance, so the
     * next getInstance reloads from UserDB.
     */
    public static synchronized void clearUserInfo() {
        PrefManager.setPrefString("userInfo", "");
        UserDB.clearUserInfo();
        sUserEntity = null;
    }

    /**
     * The order matters here. sUserEntity is assigned before curType is read, so if userInfo's
     * curType is empty, getCurType restores it from the old preference into userInfo itself.
     */
    public static synchronized void saveUserInfo(UserEntity userInfo) {
        sUserEntity = userInfo;

        List<LoginEntity.LoginType> types = userInfo.getTypes();
        String curTypeName = "";
        // curTypeName is rewritten only when types is present. For example, curType "3" with an
        // entry whose type is "3" gives that entry's typeName. With no matching entry the name
        // becomes "".
        if (types != null) {
            for (LoginEntity.LoginType type : types) {
                if (type.getType().equals(userInfo.getCurType())) {
                    curTypeName = type.getTypeName();
                    break;
                }
            }
            sUserEntity.setCurTypeName(curTypeName);
        }

        // Writes both stores so that getInstance (reading UserDB) and the curType fallback
        // (reading the preference) see the same profile.
        UserDB.saveUserInfo(sUserEntity);
        PrefManager.setPrefString("userInfo", JsonAnalysis.toJson(sUserEntity));
    }

    /**
     * Changes the shared instance rather than this object, so sUserEntity must already be set; it
     * then rewrites both stores.
     */
    public synchronized void updateToken(String token) {
        sUserEntity.setToken(token);
        UserDB.saveUserInfo(sUserEntity);
        PrefManager.setPrefString("userInfo", JsonAnalysis.toJson(sUserEntity));
    }

    /**
     * Copies the listed profile fields from userInfo into the shared instance, which must already
     * exist. The token is kept when userInfo's token is empty.
     */
    public synchronized void updateUserInfo(UserEntity userInfo) {
        sUserEntity.setAuditStatus(userInfo.getAuditStatus());
        sUserEntity.setAvatar(userInfo.getAvatar());
        sUserEntity.setDisabledReason(userInfo.getDisabledReason());
        sUserEntity.setMobile(userInfo.getMobile());
        sUserEntity.setName(userInfo.getName());
        sUserEntity.setProviderId(userInfo.getProviderId());
        sUserEntity.setRoleList(userInfo.getRoleList());
        sUserEntity.setUserId(userInfo.getUserId());
        sUserEntity.setProviderLogo(userInfo.getProviderLogo());
        sUserEntity.setStatus(userInfo.getStatus());
        sUserEntity.setProviderName(userInfo.getProviderName());
        sUserEntity.setBusinessType(userInfo.getBusinessType());
        sUserEntity.setIsQrcodeCollection(userInfo.getIsQrcodeCollection());
        sUserEntity.setTechnologyContent(userInfo.getTechnologyContent());
        sUserEntity.setIsQrcodeAcceptOrder(userInfo.getIsQrcodeAcceptOrder());
        sUserEntity.setShowSchedulingMenu(userInfo.isShowSchedulingMenu());
        sUserEntity.setHasCloudProviderDispatch(userInfo.isHasCloudProviderDispatch());
        sUserEntity.setShowMergeSnapshootOrder(userInfo.isShowMergeSnapshootOrder());

        // A refreshed profile carrying its own identity code replaces types and curType. It also
        // sets businessType from the parsed curType, overriding the value copied above.
        // Integer.parseInt throws NumberFormatException if curType is not a decimal integer.
        if(!TextUtils.isEmpty(userInfo.getCurType())){
            sUserEntity.setTypes(userInfo.getTypes());
            sUserEntity.setCurType(userInfo.getCurType());
            sUserEntity.setBusinessType(Integer.parseInt(userInfo.getCurType()));

            List<LoginEntity.LoginType> types = userInfo.getTypes();
            String curTypeName = "";
            // When types is null the name is set to "", whereas saveUserInfo then leaves
            // curTypeName unchanged.
            if (types != null) {
                for (LoginEntity.LoginType type : types) {
                    if (type.getType().equals(userInfo.getCurType())) {
                        curTypeName = type.getTypeName();
                        break;
                    }
                }
            }
            sUserEntity.setCurTypeName(curTypeName);
        } else {
            // Without an identity code in userInfo, the previous identity is read back from the
            // preference JSON. If the preference is empty, the identity fields keep their current
            // values. parseInt throws if the stored curType is null or not numeric.
            String result = PrefManager.getPrefString("userInfo", "");
            if (StringUtil.isNotEmpty(result)) {
                UserEntity oldUserInfo = JsonAnalysis.analysisJson(result, UserEntity.class);
                sUserEntity.setTypes(oldUserInfo.getTypes());
                sUserEntity.setCurType(oldUserInfo.getCurType());
                sUserEntity.setBusinessType(Integer.parseInt(oldUserInfo.getCurType()));
                sUserEntity.setCurTypeName(oldUserInfo.getCurTypeName());
            }
        }

        // An empty token in the refreshed profile leaves the existing token in place.
        if(!TextUtils.isEmpty(userInfo.getToken())){
            sUserEntity.setToken(userInfo.getToken());
        }
        // Only the database copy is written here; the preference JSON keeps its earlier contents.
        UserDB.saveUserInfo(sUserEntity);
    }

    /**
     * businessType must not be null, since it is unboxed into the int setter. It is stored both as
     * a number and as text in curType (18 becomes "18"). Only the preference JSON is saved, not
     * UserDB.
     */
    public synchronized void updateUserBusiness(Integer businessType, String businessName) {
        //切换身份后 businessType==curType
        sUserEntity.setBusinessType(businessType);
        sUserEntity.setCurType(businessType + "");
        sUserEntity.setCurTypeName(businessName);
        PrefManager.setPrefString("userInfo", JsonAnalysis.toJson(sUserEntity));
    }

    /**
     * 是否是退出登录
     */
    public static synchronized boolean isLogout() {
        // True when there is no user instance or its token is empty; each of the two getInstance
        // calls may reload from UserDB.
        return !(getInstance() != null && !StringUtils.isEmpty(getInstance().getToken()));
    }
}
