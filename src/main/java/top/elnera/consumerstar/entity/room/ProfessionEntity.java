/*
 * Room row of the profession table, which holds a two-level tree: categories and job titles under
 * them. ProfessionDao reads level 1 rows, level 2 rows by parent or name, and always skips rows
 * whose deleted is not 0.
 */
package top.elnera.consumerstar.entity.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 职业: level 1 is a category (parent 0), level 2 a job title under the category whose id is parent.
 */
@Entity(tableName = "profession")
public class ProfessionEntity {
    @PrimaryKey
    private Integer id;
    @NonNull
    private Integer level = 1;
    @NonNull
    private String name = "";
    @NonNull
    private Integer parent = 0;
    /**
     * 0 means live; any other value hides the row from every ProfessionDao query.
     */
    private int deleted;
    private String remark;
    /**
     * No shown query reads it; ordering is by id.
     */
    private Integer weight;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    @NonNull
    public Integer getLevel() { return level; }
    public void setLevel(@NonNull Integer level) { this.level = level; }

    @NonNull
    public String getName() { return name; }
    public void setName(@NonNull String name) { this.name = name; }

    @NonNull
    public Integer getParent() { return parent; }
    public void setParent(@NonNull Integer parent) { this.parent = parent; }

    public int getDeleted() { return deleted; }
    public void setDeleted(int deleted) { this.deleted = deleted; }

    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }

    public Integer getWeight() { return weight; }
    public void setWeight(Integer weight) { this.weight = weight; }
}
