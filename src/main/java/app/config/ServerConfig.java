package app.config;

/**
 * 服务器配置信息
 */
public class ServerConfig {
    /**
     * 服务器IP地址
     */
    public static String ip = "203.0.113.10";

    /**
     * 服务器域名
     */
    public static String host = "canvas.vendor-one.example";
}
