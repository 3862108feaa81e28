package sba.common.audit;

import sba.common.dao.HibernateCrudDAO;

/**
 * Implementa los métodos declarados en la clase padre.
 */
public class AccionSobreSistemaCrudDAOHibernate 
	extends HibernateCrudDAO<AccionSobreSistema> 
	implements AccionSobreSistemaCrudDAO
{
	/**
	 * Tells the generic base class the entity type, which type erasure hides at runtime.
	 */
	protected Class<AccionSobreSistema> getObjectClass() {
		return AccionSobreSistema.class;
	}
}
