package tasks;

public interface SuccessCallback<T> extends com.google.android.gms.tasks.OnSuccessListener<T> {
}
