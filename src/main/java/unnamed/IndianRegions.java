package unnamed;

/**
 * The states (telecom circles) and cities that the entries of indian_num_segment.dat index:
 * an entry is (state << 9) | city, city 511 meaning none.
 */
public class IndianRegions {
    public static final String[] states = {"Andhra Pradesh", "Assam", "Bihar", "Delhi", "Gujarat", "Haryana",
            "Himachal Pradesh", "Jammu and Kashmir", "Karnataka", "Kerala", "Madhya Pradesh", "Maharashtra",
            "North East", "Odisha", "Punjab", "Rajasthan", "Tamil Nadu", "Uttar Pradesh", "West Bengal"};

    public static final String[][] cities = {{}, {}, {}, {"New Delhi"}, {}, {}, {}, {}, {}, {}, {}, {"Mumbai"},
            {}, {}, {}, {}, {"Chennai"}, {}, {"Kolkata"}};
}
