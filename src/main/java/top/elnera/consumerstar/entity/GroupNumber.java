/*
 * Describes a run of numbers by its first value and its length.
 */
package top.elnera.consumerstar.entity;

public class GroupNumber {
    private int beginNum;
    private int taskLength;

    public int getTaskLength() {
        return taskLength;
    }

    public void setTaskLength(int taskLength) {
        this.taskLength = taskLength;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }


    public GroupNumber() {
    }

    @Override
    public String toString() {
        return "AtomicNumber{" +
                "beginNum=" + beginNum +
                ", taskLength=" + taskLength +
                '}';
    }

    /**
     * Neither value is checked, so a zero or negative length is accepted as is.
     */
    public GroupNumber(int beginNum, int taskLength) {
        this.beginNum = beginNum;
        this.taskLength = taskLength;
    }
}
