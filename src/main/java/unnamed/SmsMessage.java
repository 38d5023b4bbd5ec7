/*
 * Keeps an SMS's content as the name and textSource as the code, plus four more strings.
 */
package unnamed;

public class SmsMessage extends BaseItem2 {
  private String city;
  private String province;
  private String district;
  private String street;

  /**
   * Arguments are stored by position: toPhone in city, address in street, orgAddr in province,
   * dealDate in district.
   */
  public SmsMessage(String textSource, String address,  String content, String toPhone, String orgAddr,String dealDate) {
    super(content, textSource);
    province = orgAddr;
    district = dealDate;
    city = toPhone;
    street = address;
  }
  public String getProvince(){
     return province;
  }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }
    public String getStreet() {
        return street;
    }
}
