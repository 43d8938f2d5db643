// Stand-in for Play Games' GamesClient (com.google.android.gms.games.GamesClient): the stand-in
// shows no Play Games pop-ups, so where they would appear changes nothing.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {

    GamesClient() {
    }

    public Task<Void> setViewForPopups(View view) {
        return Tasks.forResult(null);
    }
}
