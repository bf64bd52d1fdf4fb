package device;

public final class DeviceUtils {
}
