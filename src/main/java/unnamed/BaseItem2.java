/*
 * Serializable pair of a name and a code, both set once by the constructor, which takes the name
 * before the code.
 */
package unnamed;

import java.io.Serializable;

public class BaseItem2  implements Serializable {
    protected String code;
    protected String name;
    private static final long serialVersionUID = -5809782578272943998L;
    public BaseItem2(String name,String code){
        this.name=name;
        this.code=code;
    }

    public String getCode() {
        return code;
    }

    public String getName(){
        return name;
    }
}
