/*
 * Adds a count and an enabled flag to the name-and-code pair. The constructors take the code first
 * and pass it to the superclass in swapped order. The short constructor leaves count at 0 and
 * enabled false.
 */
package unnamed;

public class CountedItem extends BaseItem2 {
    private Integer count=0;
    private boolean enabled=false;
    public CountedItem(String code,String name){
        super(name,code);
    }

    public CountedItem(String code,String name,Integer count,boolean enabled){
        super(name,code);
        this.count=count;
        this.enabled=enabled;
    }

    public Integer getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
