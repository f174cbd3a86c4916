// Stand-in for Play core's OnSuccessListener (Play's update service is not available here).
package app.play.services.core.client.tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
