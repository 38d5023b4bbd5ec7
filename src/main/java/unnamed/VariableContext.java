/*
 * A name-to-value map that serves as the variable scope for expressions. getVariable wraps each
 * value into a Variable, falling back to resolveMissing, which returns null unless a subclass
 * overrides it. The context also holds an optional operator resolver and a strict flag that starts
 * as true and has no setter.
 */
package unnamed;

import java.util.HashMap;

public class VariableContext extends HashMap<String, Object> {
    private static final long serialVersionUID = -373852423907495496L;
    private OperatorResolver resolver = null;
    private boolean strict = true;

    public Variable getVariable(String name) {
        Object val;
        Variable var;
        // containsKey is tested rather than the result of get, so a name stored with a null value
        // stays null and resolveMissing is not consulted.
        if (this.containsKey(name))
            val = this.get(name);
        else
            val = this.resolveMissing(name);

        // Values already stored as Variable objects are returned as they are; any other value,
        // including null, is wrapped by Variable.create under the requested name.
        if (val instanceof Variable)
            var = (Variable) val;
        else
            var = Variable.create(name, val);

        return var;

    }

    public Object resolveMissing(String name) {

        return null;
    }

    public OperatorResolver<?> getResolver() {
        return resolver;
    }

    public void setResolver(OperatorResolver<?> resolver) {
        this.resolver = resolver;
    }

    /**
     * @return the strict
     */
    public boolean isStrict() {
        return strict;
    }
}
