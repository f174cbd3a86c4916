// Stand-in for Play core's AppUpdateOptions (Play's update service is not available here).
package app.play.services.core.client.update;

public final class UpdateOptions {
    private UpdateOptions() {
    }

    public static UpdateOptions ofType(int type) {
        return new UpdateOptions();
    }
}
