// Stand-in for easyble-x's EventObserver: a small working replacement written from the app's callers.
// BaseActivity implements it only so it can be unregistered from EasyBLE; nothing is abstract.
package cn.wandersnail.ble;

public interface EventObserver {
}
