/*
 * Holds a service's current ServiceStateInfo and a list of listeners, and notifies them whenever a
 * different state is set. The owning service is passed to each callback so that listeners can tell
 * which service changed; subclasses only add a description of the current state.
 */
package cn.dorvarix.socket.part.service.state;

import cn.dorvarix.socket.part.log.Log;
import cn.dorvarix.socket.part.service.IRunService;

import java.util.Vector;

public abstract class AbstractServiceState implements IServiceState {

    public final static String TAG = AbstractServiceState.class.getSimpleName();
    private IRunService runService = null;
    private ServiceStateInfo stateInfo;
    private Vector<IServiceStateListener> stateListeners = new Vector<IServiceStateListener>();

    public AbstractServiceState(IRunService runService) {
        this.runService = runService;
        this.stateInfo = new ServiceStateInfo();
    }

    public ServiceStateInfo getStateInfo() {
        return this.stateInfo;
    }

    public void setStateInfo(ServiceStateInfo stateInfo) {
        // Only state codes are compared, so going from ERROR with one code to ERROR with another
        // is rejected and logged, and so is null.
        if (stateInfo != null && (getStateInfo() == null || !getStateInfo().equals(stateInfo))) {
            // Listeners run before the assignment, so they see the old info through getStateInfo,
            // and an exception thrown by one leaves the old info in place. The copy lets them
            // change the list.
            for (IServiceStateListener listener : new Vector<IServiceStateListener>(stateListeners)) {
                listener.onStateChange(this.runService, getStateInfo(), stateInfo);
            }
            this.stateInfo = stateInfo;
        } else {
            Log.e(TAG, "setState() is error getStateInfo()=" + getStateInfo() + "  and stateInfo="
                    + stateInfo + " is same");
        }
    }

    public IRunService getRunService() {
        return this.runService;
    }

    public void setRunService(IRunService runService) {
        this.runService = runService;
    }

    public void addServiceStateListener(IServiceStateListener stateListener) {
        this.stateListeners.add(stateListener);
    }

    public void removeServiceStateListener(IServiceStateListener stateListener) {
        this.stateListeners.remove(stateListener);
    }

    public void removeAllServiceStateListener() {
        this.stateListeners.clear();
    }

    /**
     * Returns the live list, so changes made through it alter which listeners are notified.
     */
    public Vector<IServiceStateListener> getServiceStateListener() {
        return this.stateListeners;
    }

    public void addServiceStateListener(Vector<IServiceStateListener> listeners) {
        this.stateListeners.addAll(listeners);
    }

    public void removeServiceStateListener(Vector<IServiceStateListener> listeners) {
        this.stateListeners.removeAll(listeners);
    }

    public abstract String getStateDepict();
}
