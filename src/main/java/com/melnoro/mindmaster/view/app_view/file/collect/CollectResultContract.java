/*
 * Starts MapInfoActivity with the chosen publish in the "edPublish" extra and reads a publish back
 * from the same extra. The result code is ignored.
 */
package com.melnoro.mindmaster.view.app_view.file.collect;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;

class CollectResultContract extends ActivityResultContract<EDPublish, EDPublish> {
    public CollectResultContract() {
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, EDPublish input) {
        Intent intent = new Intent(context, MapInfoActivity.class);
        intent.putExtra("edPublish", input);
        return intent;
    }


    @Override
    public EDPublish parseResult(int resultCode, @Nullable Intent intent) {
        // With no intent, an empty EDPublish is returned instead of null. getParcelableExtra can
        // still return null if the extra is absent.
        if (intent == null) {
            return new EDPublish();
        }
        return intent.getParcelableExtra("edPublish");
    }
}
