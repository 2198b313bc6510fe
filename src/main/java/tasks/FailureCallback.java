package tasks;

public interface FailureCallback extends com.google.android.gms.tasks.OnFailureListener {
}
