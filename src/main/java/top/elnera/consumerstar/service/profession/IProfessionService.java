/*
 * Declares the profession lookups: the first-level list, the second-level entries under a parent
 * code, and matches by name. Guice binds it to ProfessionService unless told otherwise.
 */
package top.elnera.consumerstar.service.profession;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.entity.room.ProfessionEntity;
import top.elnera.consumerstar.service.profession.impl.ProfessionService;

@ImplementedBy(ProfessionService.class)
public interface IProfessionService {
    List<ProfessionEntity> findFirstProfession();

    List<ProfessionEntity> findSecondProfession(Integer parent_code);

    List<ProfessionEntity> findByName(String name);
}
