package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and rewrites the query parameters of a URL, keeping their order; names and values are
 * taken as they stand in the URL, not decoded.
 */
public class UrlParamEditor {

    private final String base;
    private final String fragment;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public UrlParamEditor(String url) {
        int hash = url.indexOf('#');
        fragment = hash < 0 ? "" : url.substring(hash);
        String rest = hash < 0 ? url : url.substring(0, hash);
        int question = rest.indexOf('?');
        base = question < 0 ? rest : rest.substring(0, question);
        if (question >= 0) {
            for (String pair : rest.substring(question + 1).split("&")) {
                if (!pair.isEmpty()) {
                    int equals = pair.indexOf('=');
                    params.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
                }
            }
        }
    }

    public boolean hasParam(String name) {
        return params.containsKey(name);
    }

    public boolean hasValue(String name) {
        String value = params.get(name);
        return value != null && !value.isEmpty();
    }

    public void putParam(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    public String toUrl() {
        StringBuilder url = new StringBuilder(base);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return url.append(fragment).toString();
    }
}
