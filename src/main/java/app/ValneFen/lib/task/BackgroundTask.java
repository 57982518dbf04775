package app.ValneFen.lib.task;

import com.app.live.utils.TaskRunner;

/**
 * Runs doInBackground on the background executor, then hands its result to onPostExecute on
 * the main thread.
 */
public abstract class BackgroundTask<T> {

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void execute(Void... params) {
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                TaskRunner.getInstance().postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
