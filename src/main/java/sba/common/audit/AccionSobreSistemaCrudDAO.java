package sba.common.audit;

import sba.common.dao.CrudDAO;

/**
 * DAO CRUD para las acciones auditadas sobre el sistema.
 */
public interface AccionSobreSistemaCrudDAO extends CrudDAO<AccionSobreSistema> {

}
