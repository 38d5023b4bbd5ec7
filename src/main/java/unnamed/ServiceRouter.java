/*
 * Builds one parser per requested service and routes each SMS to at most one of them. Construction
 * runs RegexSplitter.init, so the config directory and settings given to the latest router apply
 * to all routers. dispatch normalizes the text, then chooses the operator parser by sender number,
 * or else the first configured pattern that matches.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ServiceRouter implements Serializable {
    private Map<String, SmsParser> services = new HashMap<String, SmsParser>();
    private static final Long versionId = -5809782578272943999L;

    /**
     * serviceList is split on commas with no trimming; settings fall back to config.txt in
     * configDir when null.
     */
    public ServiceRouter(String serviceList, String configDir, TextConverter settings) {
        if (TextUtils2.isNullOrEmpty(configDir)) configDir = "conf/";
        List<String> names = Arrays.asList(serviceList.split(","));
        Long s = System.currentTimeMillis();
        if (settings == null) {
            Map<String, String> map = RegexSplitter.readPropertyMap(configDir + "config.txt");
            settings = new MapValueLookup(map);
        }
        RegexSplitter.init(settings, configDir);
        Long e = System.currentTimeMillis();
        System.out.println("StaticUtil init:" + (e - s));
        for (String name : names) {
            SmsParser service = RegexSplitter.createService(name);
            services.put(name, service);
        }
    }


    public Recognition dispatch(String sourceAddress, String content) {
        Recognition result = new Recognition();
        if (TextUtils2.isMobileNumber(sourceAddress)) return result;
        String newContent = TextNormalizer.normalize(content);//统一格式
        // Matches senders 10010, 10086 and 10001 exactly, or any sender starting with 10086.
        if ((sourceAddress.matches("100(?:10|86|01)") || sourceAddress.startsWith("10086"))
                && services.containsKey("operator")) {  //电信运营商
            return services.get("operator").parse(sourceAddress, newContent);
        }

        // Entries dispatchers1 to dispatchersN each read regex##service, e.g. parcel##express
        // sends text containing parcel to express; the lowest-numbered match wins, and entries
        // without exactly two parts are skipped.
        for (int i = 1; i <= Integer.valueOf(RegexSplitter.settings.convert("dispatchersSize")); i++) {
            String dispatcher = RegexSplitter.settings.convert("dispatchers" + i);
            String[] strings = dispatcher.split("##");
            if (strings.length == 2) {
                String serviceName = strings[1];
                if (services.containsKey(serviceName)
                        && Pattern.compile(strings[0]).matcher(newContent).find()) {
                    // These services parse text re-normalized from the raw content, while the
                    // pattern was tested on the generic form.
                    if (serviceName.equals("tapwater"))
                        newContent = TextNormalizer.normalizeFor(content, "tapwater");
                    if (serviceName.equals("electricity"))
                        newContent = TextNormalizer.normalizeFor(content, "tapwater");
                    result = services.get(serviceName).parse(sourceAddress, newContent);
                    return result;
                }
            }
        }
        return result;
    }
}
