/*
 * Converts between telephone area codes and province/city names using two lookup tables that are
 * built once, in the static initializer. locatePhoneNumber takes a number starting with "0". If
 * its first three characters form one of the two-digit major codes, it parses those; otherwise it
 * parses the first four. lookupProvinceCity then turns the matching AREA_CODE_LOCATIONS entry into
 * a province name and a "/"-joined city name taken from the ProvinceUtils arrays. getAreaCode goes
 * the other way: it normalizes the names, gets a combined index from ProvinceUtils.getProCityIdx,
 * and maps that index through CITY_INDEX_TO_AREA_CODE to a code with its leading "0" restored.
 * Both tables hold positions in ProvinceUtils data, so they must keep the same order as
 * ProvinceUtils.ALL and ProvinceUtils.CITIES.
 */
package com.calrorix.sdk.location;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.calrorix.sdk.yellow.util.ProvinceUtils;

/**
 * All members are static and no method here writes to the tables after they are built. Both tables
 * are filled when the class is first initialized, so the first call to either entry point also
 * pays for creating several hundred array entries.
 */
public class AreaCodeLocation {
    // area code (without leading 0) -> {{province index}, {city indices}}
    public static final SparseArray<int[][]> AREA_CODE_LOCATIONS;
    /**
     * Maps the single int returned by ProvinceUtils.getProCityIdx to an area code without its
     * leading 0. Several keys may share one value; for example, keys 933 and 934 both give 27.
     * SparseIntArray.put replaces the value of a key that is already present, so for any key
     * written more than once, getAreaCode sees only the value from the last put.
     */
    private static final SparseIntArray CITY_INDEX_TO_AREA_CODE;
    /**
     * The two-digit codes, which are the only ones locatePhoneNumber recognizes from a
     * three-character prefix. Every code listed here is also a key of AREA_CODE_LOCATIONS. That
     * matters because the lookup on the major-code path runs outside any try block. Elements are
     * boxed Integers and are unboxed when compared in isMajorAreaCode.
     */
    private static final Integer[] MAJOR_AREA_CODES;

    static {
        // Filled through an anonymous SparseArray subclass whose instance initializer calls put.
        // SparseArray keeps its keys sorted and finds them by binary search, so insertion order
        // does not affect lookups.
        AREA_CODE_LOCATIONS = new SparseArray<int[][]>() {
            {
                // Code 10 points to province 0, city 0. CITY_INDEX_TO_AREA_CODE maps key 0 back to
                // 10, so getAreaCode can return "010" for the same pair.
                put(10, new int[][]{new int[]{0}, new int[]{0}});
                // Even though 20 is a two-digit code, it is a major code, so "020..." is resolved
                // from its first three characters and never reaches the four-character path.
                put(20, new int[][]{new int[]{15}, new int[]{4}});
                put(21, new int[][]{new int[]{30}, new int[]{0}});
                put(22, new int[][]{new int[]{1}, new int[]{0}});
                // One of the single-city two-digit codes. In the reverse table, key 101 maps to
                // 24, and 101 equals province 3 times 32 plus city 5. The same relation holds for
                // shown pairs such as 484 for code 20 (15 * 32 + 4) and 960 for code 21.
                put(23, new int[][]{new int[]{2}, new int[]{0, 1, 2, 3}});
                put(24, new int[][]{new int[]{3}, new int[]{5}});
                put(25, new int[][]{new int[]{23}, new int[]{0}});
                put(27, new int[][]{new int[]{29}, new int[]{5, 6}});

                // Three cities under one code: lookupProvinceCity joins the names of cities 9, 13
                // and 16 of province 24 with "/". In the reverse table, keys 777, 781 and 784 each
                // map back to 28.
                put(28, new int[][]{new int[]{24}, new int[]{9, 13, 16}});

                // The city order {8, 0} is kept in the joined string, so city 8's name comes
                // first. The reverse table has both 128 and 136 pointing to 29.
                put(29, new int[][]{new int[]{4}, new int[]{8, 0}});
                // Three-digit codes start here. They are only reached through the four-character
                // prefix in locatePhoneNumber; for example, "03101234" becomes prefix "0310",
                // which parses to 310 and resolves to province 5, city 10.
                put(310, new int[][]{new int[]{5}, new int[]{10}});
                put(311, new int[][]{new int[]{5}, new int[]{6}});
                put(312, new int[][]{new int[]{5}, new int[]{0}});
                put(313, new int[][]{new int[]{5}, new int[]{3}});
                put(314, new int[][]{new int[]{5}, new int[]{4}});
                put(315, new int[][]{new int[]{5}, new int[]{1}});
                put(316, new int[][]{new int[]{5}, new int[]{2}});
                put(317, new int[][]{new int[]{5}, new int[]{5}});
                put(318, new int[][]{new int[]{5}, new int[]{8}});
                put(319, new int[][]{new int[]{5}, new int[]{9}});
                put(335, new int[][]{new int[]{5}, new int[]{7}});
                put(349, new int[][]{new int[]{6}, new int[]{7}});
                put(350, new int[][]{new int[]{6}, new int[]{4}});
                put(351, new int[][]{new int[]{6}, new int[]{3}});
                put(352, new int[][]{new int[]{6}, new int[]{2}});
                put(353, new int[][]{new int[]{6}, new int[]{10}});
                put(354, new int[][]{new int[]{6}, new int[]{5}});
                put(355, new int[][]{new int[]{6}, new int[]{9}});
                put(356, new int[][]{new int[]{6}, new int[]{6}});
                put(357, new int[][]{new int[]{6}, new int[]{0}});
                put(358, new int[][]{new int[]{6}, new int[]{1}});
                put(359, new int[][]{new int[]{6}, new int[]{8}});
                put(370, new int[][]{new int[]{7}, new int[]{4}});
                // A two-city entry: lookupProvinceCity returns "<city 14>/<city 7>" for province
                // 7. If the second name is contained in the first, only the first name is
                // returned.
                put(371, new int[][]{new int[]{7}, new int[]{14, 7}});
                put(372, new int[][]{new int[]{7}, new int[]{5}});
                put(373, new int[][]{new int[]{7}, new int[]{8}});
                put(374, new int[][]{new int[]{7}, new int[]{13}});
                put(375, new int[][]{new int[]{7}, new int[]{6}});
                put(376, new int[][]{new int[]{7}, new int[]{1, 17}});
                put(377, new int[][]{new int[]{7}, new int[]{2}});
                put(379, new int[][]{new int[]{7}, new int[]{9}});
                put(391, new int[][]{new int[]{7}, new int[]{18, 19}});
                put(392, new int[][]{new int[]{7}, new int[]{16}});
                put(393, new int[][]{new int[]{7}, new int[]{11}});
                put(394, new int[][]{new int[]{7}, new int[]{3}});
                put(395, new int[][]{new int[]{7}, new int[]{10}});
                put(396, new int[][]{new int[]{7}, new int[]{15}});
                put(398, new int[][]{new int[]{7}, new int[]{0}});
                put(410, new int[][]{new int[]{3}, new int[]{10}});
                put(411, new int[][]{new int[]{3}, new int[]{1}});
                put(412, new int[][]{new int[]{3}, new int[]{13}});
                put(413, new int[][]{new int[]{3}, new int[]{2}});
                put(414, new int[][]{new int[]{3}, new int[]{4}});
                put(415, new int[][]{new int[]{3}, new int[]{0}});
                put(416, new int[][]{new int[]{3}, new int[]{11}});
                put(417, new int[][]{new int[]{3}, new int[]{7}});
                put(418, new int[][]{new int[]{3}, new int[]{12}});
                put(419, new int[][]{new int[]{3}, new int[]{9}});
                put(421, new int[][]{new int[]{3}, new int[]{3}});
                put(427, new int[][]{new int[]{3}, new int[]{6}});
                put(429, new int[][]{new int[]{3}, new int[]{8}});
                put(431, new int[][]{new int[]{8}, new int[]{6}});
                put(432, new int[][]{new int[]{8}, new int[]{0}});
                // Three cities of province 8. The reverse table sends 263, 264 and 267 to 433, so
                // each of those cities gives "0433" from getAreaCode.
                put(433, new int[][]{new int[]{8}, new int[]{7, 8, 11}});
                put(434, new int[][]{new int[]{8}, new int[]{1}});
                put(435, new int[][]{new int[]{8}, new int[]{3, 5}});
                put(436, new int[][]{new int[]{8}, new int[]{4}});
                put(437, new int[][]{new int[]{8}, new int[]{10}});
                put(438, new int[][]{new int[]{8}, new int[]{2}});
                put(439, new int[][]{new int[]{8}, new int[]{9}});
                put(451, new int[][]{new int[]{9}, new int[]{4}});
                put(452, new int[][]{new int[]{9}, new int[]{12}});
                put(453, new int[][]{new int[]{9}, new int[]{7}});
                put(454, new int[][]{new int[]{9}, new int[]{2}});
                put(455, new int[][]{new int[]{9}, new int[]{8}});
                put(456, new int[][]{new int[]{9}, new int[]{11}});
                put(457, new int[][]{new int[]{9}, new int[]{5}});
                put(458, new int[][]{new int[]{9}, new int[]{1}});
                put(459, new int[][]{new int[]{9}, new int[]{6}});
                put(464, new int[][]{new int[]{9}, new int[]{0}});
                put(467, new int[][]{new int[]{9}, new int[]{9}});
                put(468, new int[][]{new int[]{9}, new int[]{10}});
                put(469, new int[][]{new int[]{9}, new int[]{3}});
                put(470, new int[][]{new int[]{10}, new int[]{4, 17}});
                put(471, new int[][]{new int[]{10}, new int[]{3}});
                put(472, new int[][]{new int[]{10}, new int[]{2}});
                put(473, new int[][]{new int[]{10}, new int[]{10}});
                put(474, new int[][]{new int[]{10}, new int[]{9, 16}});
                put(475, new int[][]{new int[]{10}, new int[]{6}});
                put(476, new int[][]{new int[]{10}, new int[]{5}});
                put(477, new int[][]{new int[]{10}, new int[]{7}});
                put(478, new int[][]{new int[]{10}, new int[]{0, 15}});
                put(479, new int[][]{new int[]{10}, new int[]{8, 14, 18}});
                put(482, new int[][]{new int[]{10}, new int[]{1}});
                put(483, new int[][]{new int[]{10}, new int[]{11, 12}});
                put(510, new int[][]{new int[]{23}, new int[]{6}});
                put(511, new int[][]{new int[]{23}, new int[]{12}});
                put(512, new int[][]{new int[]{23}, new int[]{10}});
                put(513, new int[][]{new int[]{23}, new int[]{1}});
                put(514, new int[][]{new int[]{23}, new int[]{5}});
                put(515, new int[][]{new int[]{23}, new int[]{9}});
                put(516, new int[][]{new int[]{23}, new int[]{4}});
                put(517, new int[][]{new int[]{23}, new int[]{8}});
                put(518, new int[][]{new int[]{23}, new int[]{11}});
                put(519, new int[][]{new int[]{23}, new int[]{3}});
                put(523, new int[][]{new int[]{23}, new int[]{7}});
                put(527, new int[][]{new int[]{23}, new int[]{2}});
                put(530, new int[][]{new int[]{11}, new int[]{15}});
                put(531, new int[][]{new int[]{11}, new int[]{7}});
                put(532, new int[][]{new int[]{11}, new int[]{16}});
                put(533, new int[][]{new int[]{11}, new int[]{9}});
                put(534, new int[][]{new int[]{11}, new int[]{3}});
                put(535, new int[][]{new int[]{11}, new int[]{12}});
                put(536, new int[][]{new int[]{11}, new int[]{11}});
                put(537, new int[][]{new int[]{11}, new int[]{8}});
                put(538, new int[][]{new int[]{11}, new int[]{6}});
                put(539, new int[][]{new int[]{11}, new int[]{1}});
                put(543, new int[][]{new int[]{11}, new int[]{10}});
                put(546, new int[][]{new int[]{11}, new int[]{0}});
                put(550, new int[][]{new int[]{25}, new int[]{9}});
                put(551, new int[][]{new int[]{25}, new int[]{2}});
                put(552, new int[][]{new int[]{25}, new int[]{11}});
                put(553, new int[][]{new int[]{25}, new int[]{10}});
                put(554, new int[][]{new int[]{25}, new int[]{8}});
                put(555, new int[][]{new int[]{25}, new int[]{14}});
                put(556, new int[][]{new int[]{25}, new int[]{3}});
                put(557, new int[][]{new int[]{25}, new int[]{5}});
                // The indices are listed as {13, 0}, so city 13's name comes before city 0's in
                // the result.
                put(558, new int[][]{new int[]{25}, new int[]{13, 0}});
                put(559, new int[][]{new int[]{25}, new int[]{15}});
                put(561, new int[][]{new int[]{25}, new int[]{7}});
                put(562, new int[][]{new int[]{25}, new int[]{12}});
                put(563, new int[][]{new int[]{25}, new int[]{4}});
                put(564, new int[][]{new int[]{25}, new int[]{1}});
                put(565, new int[][]{new int[]{25}, new int[]{16}});
                put(566, new int[][]{new int[]{25}, new int[]{6}});
                put(570, new int[][]{new int[]{12}, new int[]{9}});
                put(571, new int[][]{new int[]{12}, new int[]{4}});
                put(572, new int[][]{new int[]{12}, new int[]{6}});
                put(573, new int[][]{new int[]{12}, new int[]{2}});
                put(574, new int[][]{new int[]{12}, new int[]{3}});
                put(575, new int[][]{new int[]{12}, new int[]{7}});
                put(576, new int[][]{new int[]{12}, new int[]{1}});
                put(577, new int[][]{new int[]{12}, new int[]{5}});
                put(578, new int[][]{new int[]{12}, new int[]{0}});
                put(579, new int[][]{new int[]{12}, new int[]{10}});
                put(580, new int[][]{new int[]{12}, new int[]{8}});
                put(591, new int[][]{new int[]{13}, new int[]{6}});
                put(592, new int[][]{new int[]{13}, new int[]{2}});
                put(593, new int[][]{new int[]{13}, new int[]{3}});
                put(594, new int[][]{new int[]{13}, new int[]{7}});
                put(595, new int[][]{new int[]{13}, new int[]{4}});
                put(596, new int[][]{new int[]{13}, new int[]{5}});
                put(597, new int[][]{new int[]{13}, new int[]{8}});
                put(598, new int[][]{new int[]{13}, new int[]{0}});
                put(599, new int[][]{new int[]{13}, new int[]{1}});
                put(631, new int[][]{new int[]{11}, new int[]{2}});
                put(632, new int[][]{new int[]{11}, new int[]{5}});
                put(633, new int[][]{new int[]{11}, new int[]{4}});
                put(634, new int[][]{new int[]{11}, new int[]{14}});
                put(635, new int[][]{new int[]{11}, new int[]{13}});
                put(660, new int[][]{new int[]{15}, new int[]{9}});
                put(662, new int[][]{new int[]{15}, new int[]{19}});
                put(663, new int[][]{new int[]{15}, new int[]{6}});
                put(668, new int[][]{new int[]{15}, new int[]{18}});
                put(691, new int[][]{new int[]{18}, new int[]{13}});
                put(692, new int[][]{new int[]{18}, new int[]{9}});
                put(701, new int[][]{new int[]{17}, new int[]{10}});
                put(710, new int[][]{new int[]{29}, new int[]{9}});
                put(711, new int[][]{new int[]{29}, new int[]{10}});
                put(712, new int[][]{new int[]{29}, new int[]{2}});
                put(713, new int[][]{new int[]{29}, new int[]{12}});
                put(714, new int[][]{new int[]{29}, new int[]{13}});
                put(715, new int[][]{new int[]{29}, new int[]{1}});
                put(716, new int[][]{new int[]{29}, new int[]{7}});
                put(717, new int[][]{new int[]{29}, new int[]{3}});
                put(718, new int[][]{new int[]{29}, new int[]{4}});
                put(719, new int[][]{new int[]{29}, new int[]{0}});
                put(722, new int[][]{new int[]{29}, new int[]{11}});
                put(724, new int[][]{new int[]{29}, new int[]{8}});
                put(728, new int[][]{new int[]{29}, new int[]{14}});
                put(730, new int[][]{new int[]{14}, new int[]{2}});
                put(731, new int[][]{new int[]{14}, new int[]{13, 8, 6}});
                put(734, new int[][]{new int[]{14}, new int[]{10}});
                put(735, new int[][]{new int[]{14}, new int[]{12}});
                put(736, new int[][]{new int[]{14}, new int[]{3}});
                put(737, new int[][]{new int[]{14}, new int[]{9}});
                put(738, new int[][]{new int[]{14}, new int[]{1}});
                put(739, new int[][]{new int[]{14}, new int[]{11}});
                put(743, new int[][]{new int[]{14}, new int[]{0, 14}});
                put(744, new int[][]{new int[]{14}, new int[]{4}});
                put(745, new int[][]{new int[]{14}, new int[]{5}});
                put(746, new int[][]{new int[]{14}, new int[]{7}});
                put(750, new int[][]{new int[]{15}, new int[]{10}});
                put(751, new int[][]{new int[]{15}, new int[]{20}});
                put(752, new int[][]{new int[]{15}, new int[]{5}});
                put(753, new int[][]{new int[]{15}, new int[]{7}});
                put(754, new int[][]{new int[]{15}, new int[]{8}});
                put(755, new int[][]{new int[]{15}, new int[]{12}});
                put(756, new int[][]{new int[]{15}, new int[]{16}});
                put(757, new int[][]{new int[]{15}, new int[]{3}});
                put(758, new int[][]{new int[]{15}, new int[]{17}});
                put(759, new int[][]{new int[]{15}, new int[]{14}});
                put(760, new int[][]{new int[]{15}, new int[]{1}});
                put(762, new int[][]{new int[]{15}, new int[]{11}});
                put(763, new int[][]{new int[]{15}, new int[]{13}});
                put(766, new int[][]{new int[]{15}, new int[]{2}});
                put(768, new int[][]{new int[]{15}, new int[]{15}});
                put(769, new int[][]{new int[]{15}, new int[]{0}});
                put(770, new int[][]{new int[]{16}, new int[]{10}});
                put(771, new int[][]{new int[]{16}, new int[]{0, 12}});
                put(772, new int[][]{new int[]{16}, new int[]{1, 13}});
                put(773, new int[][]{new int[]{16}, new int[]{2}});
                put(774, new int[][]{new int[]{16}, new int[]{8, 3}});
                put(775, new int[][]{new int[]{16}, new int[]{7, 5}});
                put(776, new int[][]{new int[]{16}, new int[]{6}});
                put(777, new int[][]{new int[]{16}, new int[]{9}});
                put(778, new int[][]{new int[]{16}, new int[]{4}});
                put(779, new int[][]{new int[]{16}, new int[]{11}});
                put(790, new int[][]{new int[]{17}, new int[]{6}});
                put(791, new int[][]{new int[]{17}, new int[]{2}});
                put(792, new int[][]{new int[]{17}, new int[]{1}});
                put(793, new int[][]{new int[]{17}, new int[]{0}});
                put(794, new int[][]{new int[]{17}, new int[]{5}});
                put(795, new int[][]{new int[]{17}, new int[]{4}});
                put(796, new int[][]{new int[]{17}, new int[]{3}});
                put(797, new int[][]{new int[]{17}, new int[]{9}});
                put(798, new int[][]{new int[]{17}, new int[]{7}});
                put(799, new int[][]{new int[]{17}, new int[]{8}});
                put(812, new int[][]{new int[]{24}, new int[]{10}});
                put(813, new int[][]{new int[]{24}, new int[]{15}});
                put(816, new int[][]{new int[]{24}, new int[]{14}});
                put(817, new int[][]{new int[]{24}, new int[]{3}});
                put(818, new int[][]{new int[]{24}, new int[]{17}});
                put(825, new int[][]{new int[]{24}, new int[]{18}});
                put(826, new int[][]{new int[]{24}, new int[]{7}});
                put(827, new int[][]{new int[]{24}, new int[]{5}});
                put(830, new int[][]{new int[]{24}, new int[]{11}});
                put(831, new int[][]{new int[]{24}, new int[]{4}});
                put(832, new int[][]{new int[]{24}, new int[]{1}});
                put(833, new int[][]{new int[]{24}, new int[]{0}});
                put(834, new int[][]{new int[]{24}, new int[]{2}});
                put(835, new int[][]{new int[]{24}, new int[]{20}});
                put(836, new int[][]{new int[]{24}, new int[]{12}});
                put(837, new int[][]{new int[]{24}, new int[]{19}});
                put(838, new int[][]{new int[]{24}, new int[]{8}});
                put(839, new int[][]{new int[]{24}, new int[]{6}});
                put(851, new int[][]{new int[]{26}, new int[]{5}});
                put(852, new int[][]{new int[]{26}, new int[]{6}});
                put(853, new int[][]{new int[]{26}, new int[]{3}});
                put(854, new int[][]{new int[]{26}, new int[]{7, 10}});
                put(855, new int[][]{new int[]{26}, new int[]{2, 9}});
                put(856, new int[][]{new int[]{26}, new int[]{8}});
                put(857, new int[][]{new int[]{26}, new int[]{4}});
                put(858, new int[][]{new int[]{26}, new int[]{0}});
                put(859, new int[][]{new int[]{26}, new int[]{1, 11}});
                put(870, new int[][]{new int[]{18}, new int[]{5}});
                put(871, new int[][]{new int[]{18}, new int[]{11}});
                put(872, new int[][]{new int[]{18}, new int[]{2}});
                put(873, new int[][]{new int[]{18}, new int[]{7}});
                put(874, new int[][]{new int[]{18}, new int[]{6}});
                put(875, new int[][]{new int[]{18}, new int[]{1}});
                put(876, new int[][]{new int[]{18}, new int[]{4}});
                put(877, new int[][]{new int[]{18}, new int[]{14}});
                put(878, new int[][]{new int[]{18}, new int[]{12}});
                put(879, new int[][]{new int[]{18}, new int[]{3, 16}});
                put(883, new int[][]{new int[]{18}, new int[]{0}});
                put(886, new int[][]{new int[]{18}, new int[]{10}});
                put(887, new int[][]{new int[]{18}, new int[]{15}});
                put(888, new int[][]{new int[]{18}, new int[]{8}});
                put(891, new int[][]{new int[]{19}, new int[]{0}});
                put(892, new int[][]{new int[]{19}, new int[]{1}});
                put(893, new int[][]{new int[]{19}, new int[]{5}});
                put(894, new int[][]{new int[]{19}, new int[]{3}});
                put(895, new int[][]{new int[]{19}, new int[]{2}});
                put(896, new int[][]{new int[]{19}, new int[]{4}});
                put(897, new int[][]{new int[]{19}, new int[]{6}});
                put(898, new int[][]{new int[]{28}, new int[]{0}});
                put(899, new int[][]{new int[]{28}, new int[]{1}});
                put(901, new int[][]{new int[]{22}, new int[]{9}});
                put(902, new int[][]{new int[]{22}, new int[]{7}});
                put(903, new int[][]{new int[]{22}, new int[]{6}});
                put(906, new int[][]{new int[]{22}, new int[]{15}});
                put(908, new int[][]{new int[]{22}, new int[]{2}});
                put(909, new int[][]{new int[]{22}, new int[]{4}});
                put(911, new int[][]{new int[]{4}, new int[]{4}});
                put(912, new int[][]{new int[]{4}, new int[]{5}});
                put(913, new int[][]{new int[]{4}, new int[]{7}});
                put(914, new int[][]{new int[]{4}, new int[]{1}});
                put(915, new int[][]{new int[]{4}, new int[]{2}});
                put(916, new int[][]{new int[]{4}, new int[]{6}});
                put(917, new int[][]{new int[]{4}, new int[]{3}});
                put(919, new int[][]{new int[]{4}, new int[]{9}});
                put(930, new int[][]{new int[]{20}, new int[]{0}});
                put(931, new int[][]{new int[]{20}, new int[]{1}});
                put(932, new int[][]{new int[]{20}, new int[]{3}});
                put(933, new int[][]{new int[]{20}, new int[]{4}});
                put(934, new int[][]{new int[]{20}, new int[]{5}});
                // The joined result is built in the listed order 10, 15, 13, not sorted. Changing
                // the order changes the city string callers receive.
                put(935, new int[][]{new int[]{20}, new int[]{10, 15, 13}});
                put(936, new int[][]{new int[]{20}, new int[]{6}});
                put(937, new int[][]{new int[]{20}, new int[]{9, 12, 14}});
                put(938, new int[][]{new int[]{20}, new int[]{2}});
                put(939, new int[][]{new int[]{20}, new int[]{11}});
                put(941, new int[][]{new int[]{20}, new int[]{7}});
                put(943, new int[][]{new int[]{20}, new int[]{8}});
                put(951, new int[][]{new int[]{21}, new int[]{4}});
                put(952, new int[][]{new int[]{21}, new int[]{3}});
                put(953, new int[][]{new int[]{21}, new int[]{1}});
                put(954, new int[][]{new int[]{21}, new int[]{2}});
                put(955, new int[][]{new int[]{21}, new int[]{0}});
                put(970, new int[][]{new int[]{27}, new int[]{6, 11}});
                put(971, new int[][]{new int[]{27}, new int[]{2}});
                put(972, new int[][]{new int[]{27}, new int[]{1}});
                put(973, new int[][]{new int[]{27}, new int[]{8}});
                put(974, new int[][]{new int[]{27}, new int[]{10, 3}});
                put(975, new int[][]{new int[]{27}, new int[]{5}});
                put(976, new int[][]{new int[]{27}, new int[]{7}});
                put(977, new int[][]{new int[]{27}, new int[]{4, 9}});
                put(979, new int[][]{new int[]{27}, new int[]{0}});
                put(990, new int[][]{new int[]{22}, new int[]{3}});
                put(991, new int[][]{new int[]{22}, new int[]{0}});
                put(992, new int[][]{new int[]{22}, new int[]{10}});
                put(993, new int[][]{new int[]{22}, new int[]{13}});
                put(994, new int[][]{new int[]{22}, new int[]{12}});
                put(995, new int[][]{new int[]{22}, new int[]{5}});
                put(996, new int[][]{new int[]{22}, new int[]{11, 16}});
                put(997, new int[][]{new int[]{22}, new int[]{14}});
                put(998, new int[][]{new int[]{22}, new int[]{8}});
                put(999, new int[][]{new int[]{22}, new int[]{1}});
            }
        };
        // Filled the same way, through an anonymous subclass's instance initializer. Keys are
        // combined province/city indices from ProvinceUtils.getProCityIdx, and values are area
        // codes without the leading 0, just as in AREA_CODE_LOCATIONS.
        CITY_INDEX_TO_AREA_CODE = new SparseIntArray() {
            {
                // Key 713 is 22 * 32 + 9, which matches code 901's entry (province 22, city 9) in
                // the forward table.
                put(713, 901);
                put(711, 902);
                put(710, 903);
                put(719, 906);
                put(706, 908);
                put(703, 909);
                put(708, 909);
                put(707, 990);
                put(714, 992);
                put(717, 993);
                put(716, 994);
                put(703, 996);
                put(715, 996);
                put(718, 997);
                put(712, 998);
                put(705, 999);
                // Key 0 gives 10, so getAreaCode returns "010". The lookup there uses a default of
                // -1, not 0, because a key of 0 with a real value must not look like a missing
                // entry.
                put(0, 10);
                put(484, 20);
                put(960, 21);
                put(32, 22);
                put(64, 23);
                put(101, 24);
                put(736, 25);
                // Two keys share one code, which matches the two city indices {5, 6} listed for 27
                // in the forward table.
                put(933, 27);
                put(934, 27);
                put(136, 29);
                put(128, 29);
                put(709, 995);
                put(199, 349);
                put(196, 350);
                put(195, 351);
                put(194, 352);
                put(197, 354);
                put(201, 355);
                put(198, 356);
                put(192, 357);
                put(193, 358);
                put(200, 359);
                put(228, 370);
                put(238, 371);
                put(231, 371);
                put(229, 372);
                put(232, 373);
                put(237, 374);
                put(230, 375);
                put(225, 376);
                put(241, 376);
                put(226, 377);
                put(233, 379);
                put(243, 391);
                put(242, 391);
                put(240, 392);
                put(235, 393);
                put(227, 394);
                put(234, 395);
                put(224, 398);
                put(704, 991);
                put(106, 410);
                put(97, 411);
                put(109, 412);
                put(98, 413);
                put(96, 415);
                put(107, 416);
                put(108, 418);
                put(105, 419);
                put(99, 421);
                put(102, 427);
                put(104, 429);
                put(262, 431);
                put(256, 432);
                put(267, 433);
                put(263, 433);
                put(264, 433);
                put(257, 434);
                put(261, 435);
                put(259, 435);
                put(260, 436);
                put(258, 438);
                put(265, 439);
                put(292, 451);
                put(300, 452);
                put(293, 457);
                put(289, 458);
                put(294, 459);
                put(288, 464);
                put(297, 467);
                put(298, 468);
                put(291, 469);
                put(337, 470);
                put(324, 470);
                put(323, 471);
                put(322, 472);
                put(336, 474);
                put(329, 474);
                put(326, 475);
                put(325, 476);
                put(327, 477);
                put(319, 477);
                put(335, 478);
                put(320, 478);
                put(338, 479);
                put(334, 479);
                put(328, 479);
                put(333, 482);
                put(321, 482);
                put(331, 483);
                put(742, 510);
                put(748, 511);
                put(746, 512);
                put(737, 513);
                put(741, 514);
                put(740, 516);
                put(744, 517);
                put(747, 518);
                put(739, 519);
                put(743, 523);
                put(367, 530);
                put(359, 531);
                put(368, 532);
                put(361, 533);
                put(355, 534);
                put(364, 535);
                put(360, 537);
                put(358, 538);
                put(353, 539);
                put(362, 543);
                put(809, 550);
                put(802, 551);
                put(811, 552);
                put(810, 553);
                put(808, 554);
                put(814, 555);
                put(803, 556);
                put(805, 557);
                put(813, 558);
                put(800, 558);
                put(815, 559);
                put(807, 561);
                put(812, 562);
                put(804, 563);
                put(801, 564);
                put(816, 565);
                put(806, 566);
                put(393, 570);
                put(388, 571);
                put(390, 572);
                put(386, 573);
                put(387, 574);
                put(391, 575);
                put(385, 576);
                put(389, 577);
                put(384, 578);
                put(394, 579);
                put(392, 580);
                put(422, 591);
                put(418, 592);
                put(419, 593);
                put(423, 594);
                put(421, 596);
                put(424, 597);
                put(416, 598);
                put(417, 599);
                put(354, 631);
                put(357, 632);
                put(356, 633);
                put(366, 634);
                put(499, 662);
                put(486, 663);
                put(575, 691);
                put(927, 710);
                put(938, 711);
                put(940, 713);
                put(941, 714);
                put(929, 715);
                put(935, 716);
                put(931, 717);
                put(932, 718);
                put(928, 719);
                put(939, 722);
                put(936, 724);
                put(942, 728);
                put(450, 730);
                put(461, 731);
                put(456, 731);
                put(454, 731);
                put(458, 734);
                put(460, 735);
                put(451, 736);
                put(457, 737);
                put(449, 738);
                put(459, 739);
                put(447, 743);
                put(448, 743);
                put(453, 745);
                put(455, 746);
                put(490, 750);
                put(485, 752);
                put(487, 753);
                put(488, 754);
                put(492, 755);
                put(483, 757);
                put(497, 758);
                put(481, 760);
                put(482, 766);
                put(495, 768);
                put(480, 769);
                put(512, 771);
                put(524, 771);
                put(513, 772);
                put(525, 772);
                put(514, 773);
                put(515, 774);
                put(520, 774);
                put(517, 775);
                put(519, 775);
                put(518, 776);
                put(521, 777);
                put(523, 779);
                put(550, 790);
                put(544, 793);
                put(549, 794);
                put(548, 795);
                put(547, 796);
                put(553, 797);
                put(551, 798);
                put(552, 799);
                // Keys do not need to be in order. SparseIntArray sorts them on insertion, so
                // entries placed far down the list, such as those at the end of the block, are
                // found the same way.
                put(837, 851);
                put(838, 852);
                put(835, 853);
                put(842, 854);
                put(841, 855);
                put(843, 859);
                put(839, 854);
                put(834, 855);
                put(840, 856);
                put(836, 857);
                put(832, 858);
                put(833, 859);
                put(581, 870);
                put(587, 871);
                put(578, 872);
                put(583, 873);
                put(582, 874);
                put(577, 875);
                put(580, 876);
                put(588, 878);
                put(576, 883);
                put(591, 887);
                put(584, 888);
                put(608, 891);
                put(613, 893);
                put(611, 894);
                put(610, 895);
                put(612, 896);
                put(614, 897);
                put(896, 898);
                put(897, 899);
                put(133, 912);
                put(129, 914);
                put(127, 914);
                put(130, 915);
                put(134, 916);
                put(131, 917);
                put(137, 919);
                put(640, 930);
                put(641, 931);
                put(643, 932);
                put(644, 933);
                put(645, 934);
                put(639, 934);
                put(653, 935);
                put(655, 935);
                put(654, 937);
                put(652, 937);
                put(642, 938);
                put(651, 939);
                put(647, 941);
                put(648, 943);
                put(676, 951);
                put(675, 952);
                put(673, 953);
                put(674, 954);
                put(672, 955);
                put(875, 970);
                put(870, 970);
                put(866, 971);
                put(865, 972);
                put(872, 973);
                put(874, 974);
                put(867, 974);
                put(869, 975);
                put(871, 976);
                put(868, 977);
                put(873, 979);
                put(592, 879);
                put(579, 879);
                put(498, 668);
                put(365, 635);
                // Like 777 and 781 further down, 784 gives 28, a two-digit code. For these cities
                // getAreaCode returns "028", three characters, rather than a four-character code.
                put(784, 28);
                put(777, 28);
                put(295, 453);
                put(778, 812);
                put(782, 816);
                put(785, 818);
                put(786, 825);
                put(775, 826);
                put(773, 827);
                put(779, 830);
                put(772, 831);
                put(769, 832);
                put(768, 833);
                put(770, 834);
                put(780, 836);
                put(787, 837);
                put(776, 838);
                put(774, 839);
                put(781, 28);
                put(788, 835);
                put(771, 817);
                put(783, 813);
                put(738, 527);
                put(290, 454);
                put(864, 979);
                put(522, 770);
                put(202, 353);
                put(420, 595);
                put(585, 692);
                put(586, 886);
                put(545, 792);
                put(452, 744);
                put(500, 751);
                put(299, 456);
                put(330, 473);
                put(239, 396);
                put(489, 660);
                put(745, 515);
                put(100, 414);
                put(590, 877);
                put(135, 913);
                put(546, 791);
                put(363, 536);
                put(554, 701);
                put(103, 417);
                put(352, 546);
                put(930, 712);
                put(646, 936);
                put(170, 310);
                put(166, 311);
                put(160, 312);
                put(161, 315);
                put(162, 316);
                put(165, 317);
                put(168, 318);
                put(169, 319);
                put(167, 335);
                put(516, 778);
                put(132, 911);
                put(163, 313);
                put(164, 314);
                put(266, 437);
                put(491, 762);
                put(493, 763);
                put(494, 759);
                put(609, 892);
                put(296, 455);
                // The last put of the block. Appending an entry here is enough to support a new
                // city, as long as the value also exists as a key of AREA_CODE_LOCATIONS, so that
                // a number with that code can be resolved in the other direction.
                put(496, 756);
            }
        };
        // 20 is listed last, but the order has no effect: isMajorAreaCode checks every element
        // until it finds a match.
        MAJOR_AREA_CODES = new Integer[]{10, 21, 22, 23, 24, 25, 27, 28, 29, 20};
    }

    /**
     * Returns a (province, city) pair or null. A number that is null or empty, is shorter than
     * three characters, or does not start with "0" gives null at once. A leading "+" or any other
     * prefix is not stripped, so such a number never matches.
     */
    static Pair<String, String> locatePhoneNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if (number.length() >= 3 && number.startsWith("0")) {
                // The first three characters include the leading 0; parsing drops it, so "010"
                // becomes 10.
                String prefix = number.substring(0, 3);
                // For example, "01012345678" gives prefix "010", which is major, and resolves to
                // province 0, city 0. This call is not wrapped in a try; it relies on every major
                // code having a table entry.
                if (isMajorAreaCode(prefix)) {
                    return lookupProvinceCity(Integer.parseInt(prefix));
                }
                // A three-character input such as "075" is not a major code and has no fourth
                // digit, so it gives null rather than throwing on substring.
                if (number.length() < 4) {
                    return null;
                }
                // For example, "07551234" gives prefix "0755", which parses to 755 and resolves to
                // province 15, city 12.
                prefix = number.substring(0, 4);
                // The catch covers a NumberFormatException from parseInt when the prefix has a
                // non-digit character. It also covers a prefix with no table entry:
                // SparseArray.get then returns null, indexing that null throws, and the method
                // answers null instead. For example, "0123" gives 123, which has no entry.
                try {
                    return lookupProvinceCity(Integer.parseInt(prefix));
                } catch (Exception e) {
                    return null;
                }

            }
        }
        return null;
    }

    /**
     * Called only with a code that may be missing from the table. On the four-character path a
     * miss throws and the caller's catch turns it into null; the major-code path passes only codes
     * that exist.
     */
    private static Pair<String, String> lookupProvinceCity(int areaCode) {
        int[][] locations = AREA_CODE_LOCATIONS.get(areaCode);
        // Only the first element of the province array is used; it indexes ProvinceUtils.ALL and
        // is also the row used in ProvinceUtils.CITIES below.
        String province = ProvinceUtils.ALL[locations[0][0]];
        String city = null;
        int[] cityIndices = locations[1];
        int count = cityIndices.length;
        // Builds the city string in the listed order. The first name is taken as it is, and each
        // later name is appended after "/" unless it is already present.
        for (int i = 0; i < count; ++i) {
            int cityIndex = cityIndices[i];
            if (city == null) {
                city = ProvinceUtils.CITIES[locations[0][0]][cityIndex];
            } else if (!city.contains(ProvinceUtils.CITIES[locations[0][0]][cityIndex])) {
                city = city + "/" + ProvinceUtils.CITIES[locations[0][0]][cityIndex];
            }
        }

        // The city is non-null whenever the CITIES element it reads is non-null, because every
        // table entry has at least one city index.
        return Pair.create(province, city);
    }

    /**
     * True only if the whole prefix parses to one of MAJOR_AREA_CODES. For example, "021" parses
     * to 21, which gives true, while "075" parses to 75, which gives false.
     */
    private static boolean isMajorAreaCode(String prefix) {
        int code;
        try {
            code = Integer.parseInt(prefix);
        } catch (Exception e) {
           // A prefix that does not parse is mapped to 0. Since 0 is not a major code, the caller
           // moves on to the four-character path, where the same parse fails again and gives null.
           code = 0;
        }

        Integer[] majorCodes = MAJOR_AREA_CODES;
        int count = majorCodes.length;

        // This is a linear scan over ten boxed values; each element is unboxed before the int
        // comparison.
        for (int i = 0; i < count; ++i) {
            int iAreaCode = majorCodes[i];
            if (iAreaCode == code) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the area code with its leading "0", such as "010" or "0755", or null. A null or
     * empty province gives null, as does a city that is empty after normalization, a pair unknown
     * to ProvinceUtils.getProCityIdx, or an index with no reverse-table entry.
     */
    public static String getAreaCode(String province, String city) {
        if (TextUtils.isEmpty(province)) {
            return null;
        }
        // Whitespace is trimmed first, so a suffix is detected even when it is followed by spaces.
        String trimProvince = province.trim();
        // Removes at most one trailing character, and only if it is one of the two shown. Names
        // ending in two such characters keep the first of them.
        if (trimProvince.endsWith("\u7701") || trimProvince.endsWith("\u5e02")) {
            trimProvince = trimProvince.substring(0, trimProvince.length() - 1);
        }
        // These four comparisons run on the stripped province name and overwrite the city argument
        // with the matching constant. For those provinces, the city passed in, even null or empty,
        // is ignored.
        if (ProvinceUtils.PROVINCE_BJ.equals(trimProvince)) {
            city = ProvinceUtils.PROVINCE_BJ;
        }
        if (ProvinceUtils.PROVINCE_SH.equals(trimProvince)) {
            city = ProvinceUtils.PROVINCE_SH;
        }
        if (ProvinceUtils.PROVINCE_TJ.equals(trimProvince)) {
            city = ProvinceUtils.PROVINCE_TJ;
        }
        if (ProvinceUtils.PROVINCE_CQ.equals(trimProvince)) {
            city = ProvinceUtils.PROVINCE_CQ;
        }
        // This check comes after the override, so a null city is accepted only for the four
        // provinces above.
        if (TextUtils.isEmpty(city)) {
            return null;
        }
        String trimCity = city.trim();
        // City names have their own pair of removable suffix characters, which shares only one
        // character with the province pair. At most one is stripped.
        if (trimCity.endsWith("\u5e02") || trimCity.endsWith("\u76df")) {
            trimCity = trimCity.substring(0, trimCity.length() - 1);
        }
        // The combined index is what CITY_INDEX_TO_AREA_CODE is keyed on; -1 means ProvinceUtils
        // does not know this province/city pair.
        int proCityIdx = ProvinceUtils.getProCityIdx(trimProvince, trimCity);
        if (-1 == proCityIdx) {
            return null;
        }
        // The lookup uses -1 as the default because the plain get returns 0 for a missing key,
        // which could not be told apart from a stored 0. For example, index 484 maps to 20 and the
        // method returns "020".
        if (-1 != CITY_INDEX_TO_AREA_CODE.get(proCityIdx, -1)) {
            // stored area codes lack the leading 0
            return "0" + CITY_INDEX_TO_AREA_CODE.get(proCityIdx);
        }
        // Reached when the pair is known to ProvinceUtils but has no entry in the reverse table.
        return null;
    }
}
