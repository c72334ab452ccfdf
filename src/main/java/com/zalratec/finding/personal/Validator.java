/*
 * Static format checks: isIdCardNumber matches the input against three regular expressions, and
 * isBankCardNumber checks a 16 to 19 digit number with the Luhn checksum.
 */
package com.zalratec.finding.personal;

import com.zalratec.finding.common.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

	/**
	 * 功能：身份证号格式验证
	 * 
	 * @param idCardNumber
	 *            身份证号
	 * @return 有效：返回true 无效：返回false
	 */
    public static boolean isIdCardNumber(String idCardNumber) {
        boolean result = false;
        if (!StringUtil.isBlank(idCardNumber)) {
            // Accepted shapes are 18 characters ending in x or X, 15 digits, or 18 digits, each
            // starting with 1 to 9. String.matches requires the whole input to match.
            String regx= "[1-9][0-9]{16}[x|X]";
            String reg1= "[1-9][0-9]{14}";
            String regex= "[1-9][0-9]{17}";
            if (idCardNumber.matches(regx)||idCardNumber.matches(reg1)||idCardNumber.matches(regex)) {
                result = true;
            }
        }
        return result;

    }


    /**
     * 方法功能说明：银行卡验证，16至19位的银行卡Luhn算法校验
     * @return 校验通过返回true
     */
    public static boolean isBankCardNumber(String bankCardNumber) {
        boolean result=false;
        if(bankCardNumber==null||bankCardNumber.length()==0){
            return false;
        }
        Pattern p=Pattern.compile("[0-9]{16,19}$");
        Matcher matcher=p.matcher(bankCardNumber);
        if(!matcher.matches()){
            System.out.println("false!");
            return result;
        }
        int length=bankCardNumber.length();
        int retVal=0;
        int tempVal=0;
        int i;
        // Walking left from the second-to-last digit, every other digit is doubled and its digits
        // summed (7 doubles to 14, adding 1+4=5), and the digit to its left is added unchanged.
        for(i=length-2;i>0;i-=2){
            tempVal=bankCardNumber.charAt(i)-48;//ascii码48是数字0，是作运算时快速将char字符转int数字。
            tempVal=tempVal<<1;
            retVal+=tempVal/10+tempVal%10+bankCardNumber.charAt(i-1)-48;//十位数+个位数+卡号下一位未运算的数字之和
        }
        if(i==0){//循环到最后如果是偶数，则单独运算一次，奇数不用。
            retVal+=(bankCardNumber.charAt(i)-48<<1)/10+(bankCardNumber.charAt(i)-48<<1)%10;//循环到最后第一位数字单独运算
        }

        // Example: "1000000000000008" doubles only the leading 1, giving 2, so the expected check
        // digit is (10-2)%10 = 8, which matches the last digit.
        int retVal1=(10-retVal%10)%10;
        if (retVal1== bankCardNumber.charAt(length -1 )-48) {
            result=true;
        }
        return result;
    }


}
