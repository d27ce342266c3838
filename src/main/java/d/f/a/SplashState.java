package d.f.a;

public class SplashState {
   // 1 = splash on
   public static int mode = 1;
   // when a screen last paused (ms); the splash shows again only after 5 s away
   public static long lastTime;
}
