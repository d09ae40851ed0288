/*
 * Prints what one login and one task-hall page return when ServiceStandIn replies from a file
 * instead of per-test replies. It doesn't extend ServiceCase, so it builds its own Activity, loads
 * the replies before starting on the configured port, and stops the server itself.
 */
package com.beltalin.kppw;

import android.app.Activity;

import com.beltalin.kppw.api.TaskApi;
import com.beltalin.kppw.dataprocess.UserDP;
import com.beltalin.kppw.utils.ConfigInc;

import java.net.URL;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;

/**
 * The README's example, run under Robolectric: starts the service stand-in with
 * stubs/replies.json, logs in, lists the task hall and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHallExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// The replies are loaded before start, and the relative path is resolved against the
		// working directory of the test run.
		ServiceStandIn.load(Paths.get("stubs/replies.json"));
		ServiceStandIn.start(new URL(ConfigInc.getServiceAdress(activity)).getPort());
		try {
			System.out.println("login: " + Arrays.toString(UserDP.userLogin("alice", "secret", activity)));
			// The arguments "0", 0, 1, "", "1" go out as cate_id, type, page, taskName and desc.
			for (Object task : TaskApi.getTaskList("0", 0, 1, "", "1", activity)) {
				System.out.println("task: " + task);
			}
		} finally {
			// In finally, so the server stops even when a call throws.
			ServiceStandIn.stop();
		}
	}
}
