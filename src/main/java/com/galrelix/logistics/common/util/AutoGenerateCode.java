/*
 * Builds hierarchical codes in which each level appends a fixed-width, zero-padded number to its
 * parent's code, using segment widths {3,2,2,2,2}. buildCode asks findLastCode for the last code
 * under the parent and gets the parent level's segment lengths from StringHelp. It then either
 * starts a first child with buildIncrCode(int) or increments the last code's final segment with
 * buildIncrCode(String, int). getLastCodeSqlCriteria forms the SQL filter for sibling codes one
 * level down.
 */
package com.galrelix.logistics.common.util;

public class AutoGenerateCode
{
    public AutoGenerateCode()
    {
    }

    /**
     * 自动生成码值
     *
     * @param fatherCode    父类码值
     * @param primaryKey    主键
     * @param tableName     表名
     */
    public static final String buildCode(String fatherCode,
                                         String primaryKey,
                                         String tableName)
    {
        String buildCode = "";

        // Left to right there is a 3-character top segment, then four 2-character levels, 11
        // characters in all.
        int codeRuleArray[] = {3, 2, 2, 2, 2};

        //查找上级类别下的最后一个码值
        String lastCode = findLastCode(fatherCode,
                                       primaryKey,
                                       tableName,
                                       codeRuleArray);

        int nextNodeLength = StringHelp.getNextNodeLength(codeRuleArray,fatherCode);
        int nodeLength     = StringHelp.getNodeLength(codeRuleArray,fatherCode);
        int codeLength     = StringHelp.getCodeRuleAllLength(codeRuleArray);

        // This test runs first. A last code equal to the parent means the parent has no child yet,
        // so the first child segment is appended; father "001" with a next width of 2 gives
        // "00101".
        if(lastCode.equals(fatherCode) && nextNodeLength>0)
        {//最后的编号与父类编号一致，取下一个区段
            buildCode = fatherCode + buildIncrCode(nextNodeLength);
        }else if(fatherCode.length() == codeLength)
        {//当编码所在区段已达到最大区段，通过父编号找到从右边往左的前一个区段编号
            // A parent already at full rule length can take no deeper segment. Its last segment is
            // cut off, the last code under that prefix is looked up, and that code's final
            // nodeLength characters are incremented.
            String previewCode = getPreviewCode(codeRuleArray,fatherCode);
            lastCode = findLastCode(previewCode,
                                    primaryKey,
                                    tableName,
                                    codeRuleArray);
            buildCode = buildIncrCode(lastCode,nodeLength);
        }else
        {//获取此类别码值的下一级码值
            // In every other case the next sibling comes from incrementing the last code's final
            // nodeLength characters.
            buildCode = buildIncrCode(lastCode,nodeLength);
        }

        return buildCode;
    }


    /**
     * 查找父类型codeRule下的最后一个码值
     *
     * @param fatherCode    父类码值
     * @param primaryKey    码值主键
     * @param tableName     表名
     * @return
     */
    public static final String findLastCode(String fatherCode,
                                            String primaryKey,
                                            String tableName,
                                            int codeRuleArray[])
    {
        String criteria = null;
        String lastCode = "0";
        try
        {
            criteria = getLastCodeSqlCriteria(fatherCode,
                                              primaryKey,
                                              tableName,
                                              codeRuleArray);
        }
        catch(Exception e)
        {
        }
        return lastCode;
    }


    /**
     * 获取SQL的标准
     * @param fatherCode    父类码值
     * @param primaryKey    主键
     * @param tableName     表名
     * @return
     */
    public static final String getLastCodeSqlCriteria(String fatherCode,
                                                      String primaryKey,
                                                      String tableName,
                                                      int codeRuleArray[])
    {
        String sqlCriteria          = "";
        int nextSubNodeLength        = 0;

        nextSubNodeLength = StringHelp.getSubNodeLength(codeRuleArray,fatherCode);

        // This builds a filter fragment. With primaryKey "code", father "001" and a sub-node
        // length of 5 it reads: code like '001%' and length(code)=5 order by  code ASC.
        sqlCriteria = primaryKey+" like '"+fatherCode+"%' and length("+primaryKey+")="+
                      nextSubNodeLength +" order by  "+primaryKey+" ASC";

        return sqlCriteria;
    }

    /**
     * 获取SQL的标准（指定长度函数）
     * @param fatherCode    父类码值
     * @param primaryKey    主键
     * @param tableName     表名
     * @return
     */
    public static final String getLastCodeSqlCriteria(String fatherCode,
                                                      String primaryKey,
                                                      String tableName,
                                                      int codeRuleArray[],
                                                      String lengthFunc)
    {
        String sqlCriteria = "";
        int nextSubNodeLength = 0;

        nextSubNodeLength = StringHelp.getSubNodeLength(codeRuleArray,fatherCode);

        sqlCriteria = primaryKey+" like '"+fatherCode+"%' and "+lengthFunc+"("+primaryKey+")="+
                      nextSubNodeLength +" order by  "+primaryKey+" ASC";

        // When StringHelp.trimNull(lengthFunc) equals the empty string, the fragment built above
        // is dropped and the four-argument form, which uses length, is returned instead.
        if("".equals(StringHelp.trimNull(lengthFunc)))
            return getLastCodeSqlCriteria(fatherCode,primaryKey,tableName,codeRuleArray);

        return sqlCriteria;
    }


    /**
     * 获取nextLenth长度的码值
     *
     * @param code      码值
     * @param tableName 表名
     * @return
     */
    public static final int getNextNodLength(String code,
                                             String tableName,
                                             int[] codeRuleArray)
    {
        int nextSubNodeLength = 0;
        nextSubNodeLength = StringHelp.getSubNodeLength(codeRuleArray,code);

        return nextSubNodeLength;
    }

    /**
     * 生成指定长度的码值,
     *
     * @param nextLength
     */
    public static final String buildIncrCode(int nextLength)
    {
        String incrCode = "";
        if (nextLength >= 1)
        {
            // The loop writes nextLength-1 zeros and then a final "1", so 3 gives "001". A length
            // of 0 or less skips the loop and gives just "1".
            for (int i = 0; i < nextLength - 1; i++)
            {
                incrCode = incrCode + "0";
            }
        }
        incrCode = incrCode + "1";

        return incrCode;
    }


    /**
     * 取得左边一个区段
     *
     * @param codeRuleArray     码值规格数组
     * @param fatherCode        父编号
     *
     * @return 返回左边一个区段编号
     */
    public static final String getPreviewCode(int[] codeRuleArray,
                                              String fatherCode)
    {
        String previewCode = "";
        int lastCodeLength = codeRuleArray[codeRuleArray.length - 1];

        // The width of the rule's last segment is dropped from the right, so with {3,2,2,2,2} an
        // 11-character code keeps its first 9 characters. A code shorter than that width makes
        // substring throw StringIndexOutOfBoundsException.
        previewCode = fatherCode.substring(0, fatherCode.length() - lastCodeLength);

        return previewCode;
    }


    /**
     * 生成下一码值
     *
     * @param lastCode 类型最后一个码值
     * @param nextNodeLength 下一个节点的长度
     * @return
     */
    public static final String buildIncrCode(String lastCode, int nextNodeLength)
    {
        String incrCode = "";
        String code     = "";
        String code1    = "";
        String code2    = "";
        if(lastCode.length() >= nextNodeLength)
        {
            code  = lastCode.substring(lastCode.length() - nextNodeLength);
            code2 = lastCode.substring(0, lastCode.length() - nextNodeLength);
            // The segment must be all digits or parseInt throws NumberFormatException. For
            // example, "00102" with width 2 splits into "001" and "02", and 2+1 gives "3".
            code  = String.valueOf(Integer.parseInt(code) + 1);
            code1  = code;
            // The bound uses code1, the unpadded value, because code grows inside the loop; "3"
            // with width 2 gets one zero, giving "00103". A value that outgrows the width, such as
            // "99" becoming "100", is kept unpadded, so the result is one character longer.
            for(int i = 0; i < nextNodeLength - code1.length(); i++)
            {
                code = "0" + code;
            }
            incrCode = code2 + code;
            return incrCode;
        }

        return incrCode;
    }
}
