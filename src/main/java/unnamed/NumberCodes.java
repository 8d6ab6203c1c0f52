/*
 * Holds two fixed integer tables and padCode, which expands a short code by inserting zeros at a
 * position chosen by its seventh character.
 */
package unnamed;

public abstract class NumberCodes extends hi2 {
  public static final int[] NUMBERS = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};

  public static final int[][] NUMBER_GROUPS = {
          {56, 52, 50, 49, 44, 38, 35, 42, 41, 37},

          {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}
  };

  /**
   * 依第七個字元決定位置補入 0，展開為較長的代碼。
   */
  public static String padCode(String code) {
    char[] nums = new char[6];
    // The code needs at least seven characters; characters 1 to 6 go into nums, so nums[5] is the
    // seventh character.
    code.getChars(1, 7, nums, 0);
    StringBuilder sb = new StringBuilder(12);
    sb.append(code.charAt(0));
    // For example, "1234563" gives nums "234563" and matches case '3': "1" + "234" + "00000" +
    // "56" = "12340000056". The selector digit itself is not copied in this case.
    switch (nums[5]) {
      case '4':
        sb.append(nums, 0, 4);
        sb.append("00000");
        sb.append(nums[4]);
        break;
      case '3':
        sb.append(nums, 0, 3);
        sb.append("00000");
        sb.append(nums, 3, 2);
        break;
      case '0':
      case '1':
      case '2':
        sb.append(nums, 0, 2);
        sb.append(nums[5]);
        sb.append("0000");
        sb.append(nums, 2, 3);
        break;
      default:
        sb.append(nums, 0, 5);
        sb.append("0000");
        sb.append(nums[5]);
    }
    // An eighth character, if present, is carried over; any characters after it are dropped.
    if (code.length() >= 8) {
      sb.append(code.charAt(7));
    }
    return sb.toString();
  }
}
