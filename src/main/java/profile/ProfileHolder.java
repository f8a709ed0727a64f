package profile;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds one value that screens follow (the account, the profile, the wallet's home data ...):
 * its LiveData, the current value, and the subclass's hooks that make the default value, store a
 * new value and react to it.
 */
public abstract class ProfileHolder<T> {

    private final MutableLiveData<T> liveData = new MutableLiveData<>();

    /** The value used while none has been set. */
    protected abstract T createDefaultData();

    /** Stores a new value (for example in the config) before observers see it. */
    protected void saveData(T newData) {
    }

    /** Called after a new value has been handed to the LiveData. */
    protected void onDataChanged(T newData) {
    }

    public MutableLiveData<T> getLiveData() {
        return liveData;
    }

    /** The current value, or the default one while none has been set. */
    public T getData() {
        T value = liveData.getValue();
        return value != null ? value : createDefaultData();
    }

    public T getProfile() {
        return getData();
    }

    public T getValue() {
        return getData();
    }

    public T getCurrentData() {
        return getData();
    }

    /**
     * Stores the new value and hands it to the LiveData: at once on the main thread, posted to
     * it from any other.
     */
    public void update(T newData) {
        saveData(newData);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(newData);
        } else {
            liveData.postValue(newData);
        }
        onDataChanged(newData);
    }

    public void setData(T newData) {
        update(newData);
    }

    public void updateData(T newData) {
        update(newData);
    }
}
