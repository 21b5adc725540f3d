/*
 * Mutable int wrapper passed to DeviceDetailHost.dispatchAction; DeleteDeviceHolder sends 13.
 */
package unnamed;

public final class RequestCode {
	public int code;

	public RequestCode(int code) {
		this.code = code;
	}
}
