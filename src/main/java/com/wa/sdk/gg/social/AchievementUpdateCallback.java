/*
 * Converts an asynchronous Google Play Games achievement update result into a WACallback outcome.
 * The Games API calls onResult, which casts the result and passes it to handleResult. A successful
 * status becomes onSuccess with code 200, and any other status becomes onError with a negative WA
 * code or 400. Both paths carry the status message and the achievement id.
 */
package com.wa.sdk.gg.social;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

class AchievementUpdateCallback implements ResultCallback{

    final GoogleSocialManager socialManager;
    final WACallback callback;

    AchievementUpdateCallback(GoogleSocialManager socialManager, WACallback callback){
        this.socialManager = socialManager;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Result result) {
        // The cast requires that this callback be set only on calls that yield
        // Achievements.UpdateAchievementResult; any other Result type throws ClassCastException
        // here.
        handleResult((Achievements.UpdateAchievementResult)result);
    }

    public void handleResult(@NonNull Achievements.UpdateAchievementResult result){
        String message = result.getStatus().getStatusMessage();
        if(result.getStatus().isSuccess()){
            if(callback != null){
                // The 200 code is passed twice, once inside the result object and once as the
                // onSuccess code argument.
                WAUpdateAchievementResult updateResult = new WAUpdateAchievementResult(200, message);
                updateResult.setAchievementId(result.getAchievementId());
                callback.onSuccess(200, message, updateResult);
            }
        }else{
            int code = 0;
            // Map Games achievement status codes to WA error codes
            switch (result.getStatus().getStatusCode()){
                // For example, status code 3000 yields -604, and any code not listed here, such as
                // 3004, falls to the default and yields 400.
                case 3002:
                    code = -601;
                    break;
                case 3001:
                    code = -602;
                    break;
                case 3003:
                    code = -603;
                    break;
                case 3000:
                    code = -604;
                    break;
                default:
                    code = 400;
                    break;
            }
            // With a null callback the outcome is dropped; nothing is logged or thrown.
            if(callback != null){
                WAUpdateAchievementResult updateResult = new WAUpdateAchievementResult(code, message);
                updateResult.setAchievementId(result.getAchievementId());
                callback.onError(code, message, updateResult, null);
            }
        }
    }
}
