package utils;

public final class ConfigUtils {
}
