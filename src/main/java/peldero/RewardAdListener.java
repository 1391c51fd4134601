/*
 * Reacts to rewarded-video events for a LibBaseActivity, and only onRewardVerify has an effect.
 * When a reward is verified, it raises one static VipConfig quota picked by the activity's vipType
 * and shows a long toast to tell the user. The quotas are static fields, so each raise is seen
 * app-wide and is not tied to this activity.
 */
package peldero;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obmeren.channel.activity.LibBaseActivity;

import app.camera.ToastUtils;
import app.vip.VipConfig;
import logging.Logs;

public class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final LibBaseActivity activity;

    public RewardAdListener(LibBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {

        Logs.debugObject("onAdVideoBarClick = = ");
    }

    @Override
    public void onAdClose() {
        Logs.debugObject("onAdClose = = ");
    }

    @Override
    public void onVideoComplete() {
        Logs.debugObject("onVideoComplete = = ");
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoError() {
        Logs.debugObject("onVideoError = = ");
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Logs.debugObject("onRewardVerify = " + rewardVerify);
        // An unverified reward changes nothing, and so does a vipType outside 1 to 4; errorCode
        // and errorMsg are never read.
        if (rewardVerify) {
            // The activity's vipType decides which quota the reward raises
            if (activity.vipType == 1) {
                VipConfig.vipTextLimit += 2;
                ToastUtils.showLongToast(activity, "恭喜您！增加了 2 次识别次数");
            }
            else if (activity.vipType == 2) {
                VipConfig.vipExcelLimit += 1;
                ToastUtils.showLongToast(activity, "恭喜您！本次识别已解锁");
            }
            else if (activity.vipType == 3) {
                VipConfig.vipPdfWordLimit += 1;
                ToastUtils.showLongToast(activity, "恭喜您！本次转换已免费");
            }
            else if (activity.vipType == 4) {
                // Each reward adds 10 images, and the toast shows the new total, e.g. a limit of 5
                // becomes 15.
                VipConfig.vipBatchLimit += 10;
                ToastUtils.showLongToast(activity, "恭喜您！本次批量识别已升级到 " + VipConfig.vipBatchLimit + " 张图片");
            }
        }
    }
}
