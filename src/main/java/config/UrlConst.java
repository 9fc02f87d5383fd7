package config;

/** Addresses of the app's web pages. */
public class UrlConst {
    public static final String PRIVACY_POLICY_URL = "http://cms.example/content/page?id=264";
    public static final String PRIVACY = PRIVACY_POLICY_URL;
}
