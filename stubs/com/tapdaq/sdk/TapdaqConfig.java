/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: the settings that the host
   sets and the adapters read. */
package com.tapdaq.sdk;

import com.tapdaq.sdk.model.rewards.TDReward;

import java.util.HashMap;
import java.util.Map;

public class TapdaqConfig {

    private STATUS mUserSubjectToGDPR = STATUS.UNKNOWN;
    private STATUS mConsentStatus = STATUS.UNKNOWN;
    private STATUS mAgeRestrictedUserStatus = STATUS.UNKNOWN;
    private String mUserId;
    private final Map<String, TDReward> mRewards = new HashMap<>();

    public STATUS isUserSubjectToGDPR() {
        return mUserSubjectToGDPR;
    }

    public void setUserSubjectToGDPR(STATUS status) {
        mUserSubjectToGDPR = status;
    }

    public STATUS getConsenStatus() {
        return mConsentStatus;
    }

    public void setConsentStatus(STATUS status) {
        mConsentStatus = status;
    }

    public boolean isConsentGiven() {
        return mConsentStatus == STATUS.TRUE;
    }

    public STATUS getAgeRestrictedUserStatus() {
        return mAgeRestrictedUserStatus;
    }

    public void setAgeRestrictedUserStatus(STATUS status) {
        mAgeRestrictedUserStatus = status;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /** The reward that a rewarded placement gives, or null where none is set. */
    public TDReward getReward(String placementTag) {
        return mRewards.get(placementTag);
    }

    public void setReward(String placementTag, TDReward reward) {
        mRewards.put(placementTag, reward);
    }
}
