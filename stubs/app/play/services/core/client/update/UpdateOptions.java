// Stand-in for Play core's AppUpdateOptions (Play's update service is not available here).
package app.play.services.core.client.update;

public final class UpdateOptions {
    public final int type;

    private UpdateOptions(int type) {
        this.type = type;
    }

    public static UpdateOptions ofType(int type) {
        return new UpdateOptions(type);
    }
}
